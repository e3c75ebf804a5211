package IxtaRio;

/** What the rewriting passes read while they walk a statement: the connection, and through it the tables' columns. */
public class QueryContext
{
	/**
	 * Every table lookup goes through this connection; the context keeps no table cache of its
	 * own.
	 */
	final ConnectionSettings connection;

	public QueryContext(ConnectionSettings connection) { this.connection = connection; }

	/** A table's metadata as the site describes it; an unknown table fails with an error that names it. */
	public TableMetadata getTable(String name) throws DriverException { return DriverUtil.resolveTable(connection, name); }

	/** The same, where the statement's WHERE may give the inputs that describing a WordPressOnline view needs. */
	public TableMetadata getTable(String name, SqlStatement statement) throws DriverException { return DriverUtil.resolveTable(connection, name, statement); }
}
