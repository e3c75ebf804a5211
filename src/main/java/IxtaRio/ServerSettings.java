/*
 * Holds the server variables in a case-insensitive map. The map is seeded from DEFAULTS, and set
 * also reports each change to a StatementListener. getValues copies the table so that a session
 * can change its own values without touching the server's. Typed getters read the text and fall
 * back to a default when it is empty.
 */
package IxtaRio;

import java.util.Map;
import java.util.TreeMap;

/** The server's variable table: the known names (case-insensitive) with their text values. */
class ServerSettings {
    public static final String MAX_CONNECTIONS = "max_connections";
    public static final String MAX_SESSIONS = "max_sessions";
    public static final String SSL_ENABLED = "have_ssl";
    public static final String EXTENDED_MODE = "extended_mode";
    public static final String CHARSET = "character_set_client";
    public static final String DEFAULT_CHARSET = "character_set_server";
    public static final String PACKET_SIZE = "net_buffer_length";
    /** The capability flags that the server offers, when set. */
    public static final String CAPABILITY_FLAGS = "capability_flags";
    /**
     * Flat pairs of a name at an even index and its value at the next index. The array length must
     * stay even, or the constructor's loop reads past the end.
     */
    public static final String[] DEFAULTS = { "auto_increment_increment", "1", "autocommit", "ON", "character_set_client", "utf8mb4",
            "character_set_connection", "utf8mb4", "character_set_database", "utf8mb4", "character_set_results", "utf8mb4", "character_set_server", "utf8mb4",
            "collation_connection", "utf8mb4_general_ci", "collation_server", "utf8mb4_general_ci", "init_connect", "", "interactive_timeout", "28800",
            "license", "GPL", "lower_case_table_names", "0", "max_allowed_packet", "16777216", PACKET_SIZE, "16384", MAX_CONNECTIONS, "100", MAX_SESSIONS, "0", "net_write_timeout", "60",
            "performance_schema", "0", "query_cache_size", "0", "query_cache_type", "OFF", "sql_mode", "", "system_time_zone", "UTC", "time_zone", "SYSTEM",
            "transaction_isolation", "READ-COMMITTED", "tx_isolation", "READ-COMMITTED", "version_comment", "MySQL remoting for WordPress", "wait_timeout", "28800",
            SSL_ENABLED, "YES", EXTENDED_MODE, "OFF", "ssl_cert", "", "ssl_passphrase", "", "user", "", "password", "" };

    /** The values by name; its get takes the name in lower case. */
    public final Map<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Told of every change made through set, and shared by all copies.
     */
    private final StatementListener listener;

    public ServerSettings(StatementListener listener) {
        this.listener = listener;
        // Every instance starts from the defaults, even one that is about to be overwritten by a
        // copy.
        for (int i = 0; i < DEFAULTS.length; i += 2) properties.put(DEFAULTS[i], DEFAULTS[i + 1]);
    }

    public void set(String name, String value) {
        properties.put(name, value);
        // The value is stored before the listener is told, so a listener that reads the setting
        // sees the new value. Changes made by writing to properties directly bypass the listener.
        listener.onStatement(name, value);
    }

    public boolean contains(String name) { return properties.containsKey(name); }

    /** The settings that no client may read. */
    static boolean isSecret(String name) { return name.equalsIgnoreCase("password") || name.equalsIgnoreCase("ssl_passphrase"); }

    public String get(String name) { return properties.get(name); }

    public boolean getBoolean(String name, boolean def) {
        String v = properties.get(name);
        // "ON", "yes" and "1" read as true, any other text as false, and null or "" gives def.
        return SettingsUtil.isNullOrEmpty(v) ? def : v.equalsIgnoreCase("true") || v.equalsIgnoreCase("on") || v.equalsIgnoreCase("yes") || v.equals("1");
    }

    public int getInt(String name, int def) { return (int) CommonUtils.parseLong(properties.get(name), def); }

    /** A copy: a session keeps the values that stood when it began. */
    public ServerSettings getValues() {
        // The copy starts from DEFAULTS and then takes every current value, so it matches the
        // original but changes apart from it.
        ServerSettings copy = new ServerSettings(listener);
        copy.properties.putAll(properties);
        return copy;
    }
}
