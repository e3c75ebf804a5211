package IxtaRio;

/** Takes the plain bytes that arrive on a connection. */
interface DataHandler {
    /**
     * Only the length bytes from offset are the data. The array may hold more, and an
     * implementation may not keep a reference to it past the call.
     */
    void handle(byte[] data, int offset, int length);
}
