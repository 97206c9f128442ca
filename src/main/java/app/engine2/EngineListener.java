package app.engine2;

/**
 * The page's session as the engine side knows it: the bridge that page messages go to
 * (NativeBridge), handed to the engine in an EnginePair.
 */
public interface EngineListener {
}
