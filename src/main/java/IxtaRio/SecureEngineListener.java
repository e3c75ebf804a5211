package IxtaRio;

/** What a SecureEngine reports: plain data in, TLS records out, errors, and the certificates it sees. */
interface SecureEngineListener {
    void onClose();

    void sendData(byte[] data, int start, int num);

    void notifyError(int code, String msg);

    /**
     * accept is an array so the listener can hand its answer back to the engine.
     */
    void acceptCertificate(byte[] cert, String certId, String subject, String name, boolean[] accept);

    void checkCertificate(byte[] cert, String certId, String subject, String name, boolean[] accept);

    void onHandshakeStart();

    void writeOutbound(byte[] b, int s, int n);

    void notifyMessage(String msg);
}
