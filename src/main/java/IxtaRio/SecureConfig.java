package IxtaRio;

/** What a SecureSession needs from its server: the certificate, the TLS settings and the socket to write to. */
abstract class SecureConfig {
    /** Sees every packet of a session, when set. */
    public Monitor monitor;

    interface Monitor {
        /**
         * offset and length mark the packet within data.
         */
        void onData(String session, byte[] data, int offset, int length);
    }

    abstract Object[] getCertificate();

    abstract String getCipherSuites();

    abstract int getProtocols();

    /**
     * Writes the session's bytes to its socket.
     */
    abstract void deliver(String session, byte[] data, int offset, int length);

    abstract void reportError(String session, int code, String message);

    abstract void reportMessage(String session, String message);
}
