package messages;

/**
 * Base of the bridge's small messages: the page's hello and call, and the network monitor's
 * decision to send a state.
 */
public abstract class Message {
}
