package IxtaRio;

import java.net.ServerSocket;

/** The options of one MySQL connection, as MySqlServer.createSession sets them. */
final class ProtocolOptions extends ConnectionContext {
    /**
     * These are plain fields set after construction. Until createSession sets them, they hold
     * Java's defaults.
     */
    public boolean useSsl;
    public boolean extendedMode;
    public ServerSettings values;
    public ServerSocket acceptor;
    public DatabaseList databases;
}
