package app.network;

/**
 * What the startup probe learned from the app's server: Reachable (with the version's minShell),
 * NotPublished (the server answered, but with no usable version) or Unreachable.
 */
public abstract class ServerStatus {
    /** kind is not read. */
    public ServerStatus(int kind) {
    }
}
