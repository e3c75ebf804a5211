package IxtaRio;

import cdata.jdbc.wordpress.WordPressConnection;

import java.sql.SQLException;

public class ConnectionHelper {
    /** A connection ID is the connection string itself. */
    public static String resolveConnectionString(String id) { return id; }

    public static Object getInitializer(WordPressConnection conn) { return conn.getInitializer(); }

    public static SQLException toSQLException(Exception e) {
        return e == null || e instanceof SQLException ? (SQLException) e : Errors.wrap(e);
    }
}
