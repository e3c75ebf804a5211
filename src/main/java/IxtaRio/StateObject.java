package IxtaRio;

/** The base of the protocol state holders (LinkState). */
public abstract class StateObject {
}
