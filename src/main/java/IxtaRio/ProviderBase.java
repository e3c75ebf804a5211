/*
 * Looks up databases by name in a DatabaseList; the options map given to the constructor is not
 * kept.
 */
package IxtaRio;

import java.util.Map;

/** The databases of the server. */
final class ProviderBase {
    private final DatabaseList databases;

    public ProviderBase(DatabaseList databases, Map<String, String> options) { this.databases = databases; }

    public Database find(String name) { return databases.find(name); }

    Iterable<Database> all() { return databases.all(); }
}
