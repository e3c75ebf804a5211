package IxtaRio;

/** What a connection's handler is given: its settings, the providers, and a hook run at login when one is set. */
class ConnectionContext {
    public Pipeline sessionSettings;
    public ServerSettings settings;
    public Object serverOptions;
    public ProviderRegistry providers;
    /**
     * Stays null when no hook is set.
     */
    public DatabaseHook databaseHook;

    interface DatabaseHook {
        void onAuthenticated(String connection, Object options, Object authToken) throws Exception;
    }
}
