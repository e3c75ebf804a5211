package IxtaRio;

import java.util.Map;

/** The databases of the server. */
final class ProviderBase {
    private final DatabaseList databases;
    private final Map<String, String> options;

    public ProviderBase(DatabaseList databases, Map<String, String> options) {
        this.databases = databases;
        this.options = options;
    }

    public Database find(String name) { return databases.find(name); }

    Iterable<Database> all() { return databases.all(); }
}
