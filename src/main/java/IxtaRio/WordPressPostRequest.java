package IxtaRio;

public class WordPressPostRequest extends WpJsonConnector implements RequestHandler
{

	/**
	 * Runs an INSERT, or an UPDATE of the item its WHERE names by id.
	 *
	 * @param request Request model to process
	 * @throws DriverException
	 */
	@Override
	public void handleRequest(RequestContext request)
			throws DriverException
	{
		ParsedStatement write = (ParsedStatement) request.getAttribute( "query" );
		if ( sendOnline( request, write.getType() == StatementType.INSERT ? "other:insert" : "other:update", write.getType() == StatementType.INSERT ? ((InsertStatement) write.getStatement()).getColumns() : ((UpdateStatement) write.getStatement()).getColumns() ) )
			return;
		// Initialize request
		prepareStatement( request );
		// The table info says whether the table is dynamic and which columns an insert requires.
		TableInfo info = table.info;

		// Create AddOp Request
		if ( SettingsUtil.toBoolean( info.get( "other:isDynamic" ), false ) )
			properties.put( "url", baseUrl + "/wp/v2/" + tableName );
		else
			properties.put( "url", baseUrl + "/wp/v2" + statementBuilder.toUrl( !baseUrl.contains("?") ) );
		properties.put( "repeatElementXPath", "/json");

		// Check required columns
		NodeList<ColumnAssignment> cols = query.getType() == StatementType.INSERT ? ((InsertStatement) query.getStatement()).getColumns() : ((UpdateStatement) query.getStatement()).getColumns();
		// Checked before the body is built, so a request missing a required column is never sent.
		if ( query.getType() == StatementType.INSERT )
			checkRequiredColumns(info, cols);

		// Serialize request into JSON
		properties.put( "postdata", buildJsonBody( statementBuilder.collectColumns( cols ) ) );

		// Process Request
		properties.put( "requesttype", "POST" );
		properties.put( "AddMediaFile", "false" );
		request.send(new WordpressRestHandler(), properties);
	}


	/**
	 * Checks for required columns.
	 *
	 * @param info Table properties
	 * @param cols Parsed columns.
	 */
	private void checkRequiredColumns(TableInfo info, NodeList<ColumnAssignment> cols)
			throws DriverException
	{
		// Build error buffer
		StringBuilder missing = new StringBuilder();
		// other:insertrequired is a comma-separated list; names are trimmed and compared without
		// case.
		if ( !SettingsUtil.isEmpty( info.get( "other:insertrequired" ) ) )
		{
			String[] requiredColumns = SettingsUtil.split( info.get( "other:insertrequired" ), "," );
			for (String reqCol : requiredColumns)
			{
				if (containsColumn( cols, reqCol.trim() ) )
					continue;

				missing.append( reqCol ).append( ", " );
			}

			// Error.
			if ( missing.length() > 0 )
			{
				// Drops the trailing ", " so that missing "title" and "content" read as "title,
				// content".
				missing.setLength( missing.length() - 2 );
				throw DriverErrors.create( 0, ErrorCategory.SQL, "Column {0} is required", missing.toString() );
			}
		}
	}
	

	private boolean containsColumn(NodeList<ColumnAssignment> cols, String name)
	{
		for (ColumnAssignment column : cols)
		{
			// Column names are matched without case, so "Title" satisfies a required "title".
			if (SettingsUtil.equalsIgnoreCase( column.getName(), name))
				return true;
		}
		return false;
	}
}
