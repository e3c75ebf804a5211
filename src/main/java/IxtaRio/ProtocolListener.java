package IxtaRio;

/** A connection's session in the server: start sends the greeting, handleIncoming takes what the client sends. */
interface ProtocolListener {
    void start();

    /**
     * Only the length bytes starting at index belong to this call.
     */
    void handleIncoming(byte[] bytes, int index, int length);
}
