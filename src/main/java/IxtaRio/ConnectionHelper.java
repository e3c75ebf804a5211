package IxtaRio;

import cdata.jdbc.wordpress.WordPressConnection;

import java.sql.SQLException;

public class ConnectionHelper {
    /** A connection ID is the connection string itself. */
    public static String resolveConnectionString(String id) { return id; }

    public static Object getInitializer(WordPressConnection conn) { return conn.getInitializer(); }

    public static SQLException toSQLException(Exception e) {
        if (e == null || e instanceof SQLException) return (SQLException) e;
        return new DriverException(e.getMessage() == null ? e.toString() : e.getMessage(), e);
    }
}
