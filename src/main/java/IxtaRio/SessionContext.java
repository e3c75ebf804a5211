package IxtaRio;

/** The user and the current database of a logged-in client. */
final class SessionContext {
    /**
     * Both stay null until a caller sets them.
     */
    public ConnectionData connectionData;
    public Database database;
}
