package IxtaRio;

/** The server's user: the settings user and password. */
final class UserProvider {
    private final MySqlServer server;

    public UserProvider(MySqlServer server) { this.server = server; }

    /** The account of the user, or null when there is no such user. */
    public ProviderLookup lookup(String user) {
        ServerSettings settings = server.getConfig();
        // Only the user named in the settings exists, and the match is case sensitive.
        if (user == null || !user.equals(settings.get("user"))) return null;
        // The password is read from the settings at each lookup.
        ConnectionData account = new ConnectionData(user, settings.get("password"));
        return new ProviderLookup() {
            public Object get() { return account; }

            public Object getOptions() { return server.options; }
        };
    }
}
