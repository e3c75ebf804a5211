package IxtaRio;

/** A connection's TLS layer: plain bytes out through send, bytes from the socket in through receive. */
interface SecureSessionEndpoint {
    void start();

    /**
     * Plain bytes for the TLS layer; num bytes are taken from start.
     */
    void send(byte[] data, int start, int num) throws DriverException;

    void receive(byte[] data, int start, int num) throws DriverException;

    void setHandler(DataHandler handler);
}
