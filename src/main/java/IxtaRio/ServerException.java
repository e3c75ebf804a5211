package IxtaRio;

/** A server error reported to the one who starts or sets up the server. */
class ServerException extends DriverException {
    /**
     * Carries only a message; no cause is kept.
     */
    public ServerException(String message) { super(message); }
}
