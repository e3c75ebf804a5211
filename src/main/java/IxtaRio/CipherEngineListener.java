package IxtaRio;

/** Takes the events that TripleDesAdapter passes on. */
public interface CipherEngineListener extends CipherEngineEvents {
}
