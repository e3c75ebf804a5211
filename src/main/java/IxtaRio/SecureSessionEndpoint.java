package IxtaRio;

/** A connection's TLS layer: plain bytes out through handleIncoming, bytes from the socket in through handleHandshake. */
interface SecureSessionEndpoint {
    void start();

    void handleIncoming(byte[] data, int start, int num) throws DriverException;

    void handleHandshake(byte[] data, int start, int num) throws DriverException;

    void setHandler(DataHandler handler);
}
