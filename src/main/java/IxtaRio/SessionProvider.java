package IxtaRio;

/** A session's variables: the server's, as the session's SET statements changed them. */
final class SessionProvider {
    private final MySqlServer server;

    public SessionProvider(MySqlServer server) { this.server = server; }

    public ServerSettings values(StatusMonitor session) { return session.getServer().handler; }
}
