package IxtaRio;

/** A database of the server: a WordPress connection (its driver connection string), or the server's own schema. */
final class Database {
    private final String name;
    public final String connectionString;
    private Object schema;

    /**
     * The server's own schema, which has no connection string.
     */
    public Database() { this("INFORMATION_SCHEMA"); }

    public Database(String name) { this(name, null); }

    /**
     * A null connection string marks a database without tables. DatabaseSession.connection()
     * answers it with error 1044.
     */
    public Database(String name, String connectionString) {
        this.name = name;
        this.connectionString = connectionString;
    }

    public String getName() { return name; }

    /**
     * Set after construction, so a new Database has no schema until this is called.
     */
    public void setSchema(Object schema) { this.schema = schema; }

    public Object getSchema() { return schema; }
}
