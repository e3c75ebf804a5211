package IxtaRio;

/** A session's variables: the server's, as the session's SET statements changed them. */
final class SessionProvider {
    /**
     * The server is not kept; values come from each session's context.
     */
    public SessionProvider(MySqlServer server) { }

    public ServerSettings values(StatusMonitor session) { return session.getContext().sessionSettings; }
}
