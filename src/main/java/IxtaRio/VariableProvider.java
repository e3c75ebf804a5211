package IxtaRio;

/** The server's global variables, from its settings. */
final class VariableProvider {
    private final MySqlServer server;

    public VariableProvider(MySqlServer server) { this.server = server; }

    /**
     * This asks the server on each call, and nothing is cached here.
     */
    public ServerSettings values() { return server.getConfig(); }
}
