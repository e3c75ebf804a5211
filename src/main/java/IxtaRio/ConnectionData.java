package IxtaRio;

/** A user of the server, and the connection it is logged in on. */
final class ConnectionData {
    public final String user, password;
    public Object connection;

    ConnectionData(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public void setEnabled(Object connection) { this.connection = connection; }
}
