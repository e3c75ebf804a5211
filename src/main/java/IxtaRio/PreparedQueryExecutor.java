package IxtaRio;

/**
 * Executes a request for a previously prepared SQL statement.
 */
final class PreparedQueryExecutor extends CommandHandler
{
	private final StatementCache statements;

	public PreparedQueryExecutor(StatusMonitor connection, Database database, StatementCache statements )
	{
		super(connection, database);
		this.statements = statements;
	}

	@Override
	public QueryResult execute(Query request )
			throws Exception
	{

		// Logged before the lookup, so unknown statement ids are also logged.
		logger.log( 2, connection.getName(), Query.commandName( request.getCommand() ) + " " + request.getStatementId() );
		

		// Retrieve statement handle
		PreparedStatementHandle stmt = statements.get( request.getStatementId() );
		if ( stmt == null )
		{
			 throw new DriverException( 1243, Messages.format("No prepared SQL statement.") );
		}
		
		// initialize parameters
		stmt.parameterValues = new Object[stmt.parameterTypes.length];
			
		// Return the response packet for the statement.
		return new OkResponse( connection, 0, 0 );
	}
}
