package IxtaRio;

import java.util.Hashtable;

/**
 * Turns a statement into the REST request that the site's operation would send for it, over the connection that is
 * the engine's owner (a connection of this driver); the request is built by the operation itself and not sent.
 */
public class SqlEngine extends SqlEngineBase {
    public boolean configuring;
    private final ResultListener events;
    private final ConnectionSettings connection;

    public SqlEngine(ResultListener events, Object owner) throws DriverException {
        this.events = events;
        try {
            // owner must be a connection of this driver. An SQLException becomes a
            // DriverException.
            connection = ConnectionHelper.getSettings(owner);
        } catch (java.sql.SQLException e) {
            throw Errors.wrap(e);
        }
    }

    // The request is built as the driver's operation builds it, and not sent: these settings change nothing.
    public void setStrictMode(boolean strictMode) { }
    public void setReturnUpdateCount(boolean returnUpdateCount) { }

    /** The URL of the request for a SELECT, INSERT, UPDATE or DELETE; the columns of its table are reported first. */
    public String toRestRequest(String query) throws DriverException {
        if (connection == null) throw new DriverException("The SQL engine has no connection to build the request for.");
        ParsedStatement statement = ParsedStatement.parse(query, null);
        QueryOptimizer.optimize(statement.getStatement(), connection);
        TableMetadata table = DriverUtil.resolveTable(connection, statement.getStatement().getTableName());
        // Columns are reported in table order with their read-only flags, before any request is
        // built.
        String[] names = new String[table.getColumns().length];
        boolean[] readOnly = new boolean[names.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = table.getColumns()[i].name;
            readOnly[i] = table.getColumns()[i].readOnly;
        }
        events.onNames(names, readOnly);
        PropertyBag in = new PropertyBag();
        if (statement.getType() == StatementType.SELECT)
            in.set("repeatElementXPath", SettingsUtil.isNullOrEmpty(table.info.get("other:relativexpath")) ? "/json" : table.info.get("other:relativexpath"));
        Hashtable<String, Object> attributes = new Hashtable<String, Object>();
        attributes.put("connection", connection);
        attributes.put("query", statement);
        // A one-element array, so the anonymous class can store the URL it captures.
        String[] url = new String[1];
        RequestContext context = new RequestContext(in, attributes, null) {
            @Override
            public void execute(RequestHandler op, PropertyBag request, ResultHandler listener) throws DriverException {
                // The REST operation's request is caught here and not run; only its URL is kept.
                // Other operations run as usual.
                if (op instanceof WordpressRestHandler) url[0] = request.get("url");
                else super.execute(op, request, listener);
            }
        };
        QueryRunner.OPERATIONS.create(statement, connection, context, null, null, null, null, 0).handleRequest(context);
        // null when no WordpressRestHandler request was reached.
        return url[0];
    }
}
