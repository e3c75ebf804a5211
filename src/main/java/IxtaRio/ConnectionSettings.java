package IxtaRio;

import java.util.Hashtable;

/** The settings of one connection, keyed by lower-case property name. */
public class ConnectionSettings {
    public final String client;
    public final String connectionString;
    public final Hashtable<String, Object> driverSettings;
    public final Hashtable<String, Object> ssoProperties;

    public ConnectionSettings(String client, String connectionString, Hashtable<String, Object> driverSettings, Hashtable<String, Object> ssoProperties) {
        this.client = client;
        this.connectionString = connectionString;
        this.driverSettings = driverSettings;
        this.ssoProperties = ssoProperties;
        // The SQL functions read DefaultColumnSize as a number; the driver's property list gives it no default.
        driverSettings.put("defaultcolumnsize", Integer.valueOf(driverSettings.getOrDefault("defaultcolumnsize", "2000").toString().trim()));
    }

    /** The engine that runs this connection's SQL. */
    public ConnectionInitializer initializer;
    /** Values that the connection's operations share, such as the discovered taxonomies. */
    public final SharedCache cache = new SharedCache();

    public String getProperty(String name) {
        // Names are lower-cased on both get and set, so "BaseUrl" and "baseurl" are one key.
        Object v = driverSettings.get(name.toLowerCase());
        // Values that are not strings come back as text, so the Integer 2000 is read as "2000".
        return v == null ? null : v.toString();
    }

    public String get(String name) { return getProperty(name); }

    /**
     * Hashtable rejects a null value, so a null value throws NullPointerException.
     */
    public void setProperty(String name, String value) { driverSettings.put(name.toLowerCase(), value); }

    /** The per-connection store of the SSO session cookie. */
    public SharedCache getSessionState() { return cache; }

    /** Proxy and TLS options for the SSO requests; none yet. */
    public Object getHttpOptions() { return null; }
}
