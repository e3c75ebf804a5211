package IxtaRio;

import cdata.jdbc.wordpress.WordPressConnection;

import java.sql.SQLException;

public class ConnectionHelper {
    /** A connection ID is the connection string itself. */
    public static String resolveConnectionString(String id) { return id; }

    public static Object getInitializer(WordPressConnection conn) { return conn.getInitializer(); }

    /** The settings of a connection of this driver given as an engine's context; null for any other object. */
    public static ConnectionSettings getSettings(Object context) throws SQLException {
        // unwrap throws SQLException when the connection does not wrap a WordPressConnection.
        return context instanceof java.sql.Connection ? ((java.sql.Connection) context).unwrap(WordPressConnection.class).getInitializer().getSettings() : null;
    }

    public static SQLException toSQLException(Exception e) {
        // A null gives null, and a SQLException passes through as it is; any other exception is
        // wrapped.
        return e == null || e instanceof SQLException ? (SQLException) e : Errors.wrap(e);
    }
}
