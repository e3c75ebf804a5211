/*
 * Holds a client-facing MySQL error, with shared instances for common failures.
 */
package IxtaRio;

/** An error as the client gets it: code, SQLSTATE and message. */
final class ServerError {
    public static final ServerError QUERY_FAILURE = new ServerError(1064, "42000", "The query failed.");
    public static final ServerError CONNECT_FAILURE = new ServerError(2003, "HY000", "The connection failed.");
    public static final ServerError GENERAL_ERROR = new ServerError(1105, "HY000", "Unknown error.");
    public final int code;
    public final String sqlState;
    public final String message;

    public ServerError(int code, String sqlState, String message) {
        this.code = code;
        this.sqlState = sqlState;
        this.message = message;
    }

    /**
     * Keeps the code and SQLSTATE and replaces only the text.
     */
    public ServerError withMessage(String message) { return new ServerError(code, sqlState, message); }

    /**
     * For example, QUERY_FAILURE gives "1064 (42000): The query failed.".
     */
    public String toMessage() { return code + " (" + sqlState + "): " + message; }
}
