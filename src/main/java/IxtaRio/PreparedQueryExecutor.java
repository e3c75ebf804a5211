package IxtaRio;

/**
 * Executes a request for a previously prepared SQL statement.
 */
final class PreparedQueryExecutor extends CommandHandler
{
	private final StatementCache statements;

	public PreparedQueryExecutor(ServerConnection connection, DatabaseContext database, StatementCache statements )
	{
		super(connection, database);
		this.statements = statements;
	}

	@Override
	public ResponsePacket execute(ClientRequest request )
			throws Exception
	{

		// Logged before the lookup, so unknown statement ids are also logged.
		logger.log( 2, connection.getName(), ClientRequest.typeName( request.getType() ) + " " + request.getStatementId() );
		

		// Retrieve statement handle
		PreparedStatementHandle stmt = statements.get( request.getStatementId() );
		if ( stmt == null )
		{
			 throw ErrorFactory.create( new ErrorInfo( Messages.format("No prepared SQL statement.") ) );
		}
		
		// initialize parameters
		stmt.parameterValues = new Object[stmt.parameters.length];
			
		// Return the response packet for the statement.
		ResponsePacket result = new ExecuteResponse( connection, database, false );
		
		return result;
	}
}
