package IxtaRio;

/** A handler of one COM_STMT command of a session. */
abstract class CommandHandler {
    protected final ErrorLog logger;
    protected final StatusMonitor connection;

    protected CommandHandler(StatusMonitor connection, Database database) {
        // The handler logs through the connection's logger.
        this.logger = connection.getLogger();
        this.connection = connection;
    }

    protected CommandHandler(MySqlServer server, StatusMonitor connection) {
        // Here the server itself serves as the log.
        this.logger = server;
        this.connection = connection;
    }

    /** The answer, or QueryResult.NONE where the protocol answers nothing. */
    public abstract QueryResult execute(Query request) throws Exception;
}
