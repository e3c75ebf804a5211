package IxtaRio;

/** A user of the server. */
final class ConnectionData {
    public final String user, password;

    /**
     * Both values are kept as given, null included.
     */
    ConnectionData(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /** The connection is kept nowhere: nothing asks for it. */
    public void setEnabled(Object connection) { }
}
