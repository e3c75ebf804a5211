package IxtaRio;

/** An application's listener of ForwardingCodec: the engine's events as they are. */
public interface EngineListener extends EngineCallback {
}
