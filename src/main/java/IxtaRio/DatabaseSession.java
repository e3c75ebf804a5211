/*
 * Holds one logged-in client's state between commands: the selected database lives in the shared
 * SessionContext, while this object keeps the driver connection, the output writer, the statement
 * cache and the packet sequence counter. connection() opens a driver connection lazily and
 * replaces it whenever the selected database changes; close() drops it. Each command should set
 * the client's sequence id before replies so nextSequenceId continues from it. The registry is
 * also used as the error log and, in connection(), as the server that supplies the connection
 * factory.
 */
package IxtaRio;

import java.nio.charset.Charset;
import java.sql.Connection;

/** A logged-in client: its database, the driver connection it opens for that database, its prepared statements. */
final class DatabaseSession implements StatusMonitor {
    private final SessionContext sessionContext;
    private final ConnectionContext context;
    private final String name;
    private final ConnectionRegistry registry;
    private PacketWriter output;
    final StatementCache statements = new StatementCache();
    private ProviderRegistry providers;
    private volatile StatusState state = StatusState.Idle;
    /**
     * The last sequence id used; only its low 8 bits go on the wire.
     */
    private int sequence;
    private Connection connection;
    private Database connected;

    public DatabaseSession(SessionContext sessionContext, ConnectionContext context, String name, ConnectionRegistry registry, PacketWriter output, Object database) {
        this.sessionContext = sessionContext;
        this.context = context;
        this.name = name;
        this.registry = registry;
        this.output = output;
    }

    @Override
    public void setState(StatusState state) { this.state = state; }

    StatusState getState() { return state; }

    /** Nothing reads a session's last time. */
    @Override
    public void setLastTime(long time) { }

    @Override
    public void attach(ProviderRegistry providers) { this.providers = providers; }

    /**
     * attach must run first; before it, providers is null and this call throws
     * NullPointerException.
     */
    @Override
    public boolean hasDatabase(String name) { return providers.find(name) != null; }

    @Override
    public Charset getCharset() { return Encodings.DEFAULT; }

    @Override
    public String getConnectionId() { return name; }

    @Override
    public PacketWriter getOutput() { return output; }

    /** Where the answers go: the client, or a writer that keeps them. */
    void setOutput(PacketWriter output) { this.output = output; }

    @Override
    public int nextSequenceId() { return ++sequence & 255; }

    /** A command begins: the server's packets follow the client's, whose sequence id this is. */
    void setSequence(int sequence) { this.sequence = sequence; }

    @Override
    public ConnectionContext getContext() { return context; }

    @Override
    public boolean isConnected() { return registry.contains(name); }

    /**
     * The registry must also implement ErrorLog, or this cast throws ClassCastException.
     */
    @Override
    public ErrorLog getLogger() { return (ErrorLog) registry; }

    String getUser() { return sessionContext.connectionData.user; }

    Database getDatabase() { return sessionContext.database; }

    String getDatabaseName() { return sessionContext.database == null ? null : sessionContext.database.getName(); }

    void setDatabase(Database database) { sessionContext.database = database; }

    /** The driver connection of the current database, opened when first needed. */
    synchronized Connection connection() throws Exception {
        Database database = sessionContext.database;
        if (database == null) throw new DriverException(1046, "No database selected");
        if (database.connectionString == null) throw new DriverException(1044, Messages.format("The database '{0}' has no tables to query.", database.getName()));
        // Reconnects when nothing is open or the selected database is no longer the one connected,
        // so a database change takes effect on the next query.
        if (connection == null || connected != database) {
            // Closes the old connection before opening the new one, so switching databases never
            // leaves two connections open.
            close();
            MySqlServer server = (MySqlServer) registry;
            connection = server.connectionFactory.connect(server.url, database.connectionString);
            connected = database;
        }
        return connection;
    }

    @Override
    public synchronized void close() {
        try {
            if (connection != null) connection.close();
        } catch (Exception e) {
        }
        connection = null;
    }
}
