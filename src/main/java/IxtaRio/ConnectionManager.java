package IxtaRio;

import java.util.Hashtable;

/** Builds the settings of each new connection. */
public class ConnectionManager {
    /**
     * A single shared instance, created when the class loads.
     */
    private static final ConnectionManager instance = new ConnectionManager();

    public static ConnectionManager getInstance() { return instance; }

    /** The settings registered under a connection ID; this driver registers none, so each connect reads its Properties. */
    public Object lookup(String id) { return null; }

    public ConnectionSettings createConnectionSettings(String client, String connectionString, Hashtable<String, Object> driverSettings, Hashtable<String, Object> ssoProperties) {
        // Each call gives new settings, and their constructor writes defaultcolumnsize into the
        // caller's driverSettings table, so the table must not be null.
        return new ConnectionSettings(client, connectionString, driverSettings, ssoProperties);
    }
}
