package IxtaRio;

/** Describes one table: execute() writes a row per column (ColumnName, DataTypeName, ...) to its context. */
public abstract class TableSource {
    protected RequestContext context;
    protected String tableName;
    protected TableInfo tableInfo;
    /**
     * Each source starts with an empty bag of its own.
     */
    protected PropertyBag requestProperties = new PropertyBag();
    protected ConnectionSettings connectionProperties;
    protected Object session;

    public void fetchMetadata() throws DriverException { }

    public void readColumns(PropertyBag columns) throws DriverException { }

    public abstract void execute() throws DriverException;

    /** Runs an operation in list-columns mode; each row it writes maps column names to type names. */
    protected void runRequest(RequestHandler op, PropertyBag properties, TableSource listener, Object session) throws DriverException {
        // This sets _op on the caller's bag, which stays changed after the call.
        properties.set("_op", "wordpressadoListColumns");
        // Rows go to the listener, not to this source, in the order context.execute yields them.
        for (PropertyBag row : context.execute(op, properties)) listener.readColumns(row);
    }
}
