package IxtaRio;

public class WordPressPostRequest extends WpJsonConnector implements RequestExecutor, ResponseCallback
{

	/**
	 * Execute insert request.
	 *
	 * @param request Request model to process
	 * @throws DataException
	 */
	@Override
	public void execute(RequestModel request)
			throws DataException
	{
		// Initialize request
		prepareStatement( request );
		// The table info says whether the table is dynamic and which columns an insert requires.
		TableInfo info = PropertyParser.getTableInfo( connection, connection.getSecurityDelegate(), connection.getConnectionProperties(), sql, true, true );

		// Create AddOp Request
		if ( SettingsUtil.toBoolean( info.get( "other:isDynamic" ), false ) )
			properties.put( "url", baseUrl + "/wp/v2/" + sql );
		else
			properties.put( "url", baseUrl + "/wp/v2" + statementBuilder.buildPath( !baseUrl.contains("?") ) );
		properties.put( "repeatElementXPath", "/json");

		// Check required columns
		NodeList<ColumnAssignment> cols = ((InsertStatement) query.getStatement()).getColumns();
		// Checked before the body is built, so a request missing a required column is never sent.
		checkRequiredColumns(info, cols);

		// Serialize request into JSON
		String postdata = statementBuilder.buildJson( cols );
		properties.put( "postdata", buildJsonBody(postdata) );

		// Process Request
		properties.put( "requesttype", "POST" );
		properties.put( "AddMediaFile", "false" );
		request.send(new BufferedResponseHandler( new WordpressRestHandler() ), properties);
	}


	/**
	 * Checks for required columns.
	 *
	 * @param info Table properties
	 * @param cols Parsed columns.
	 */
	private void checkRequiredColumns(TableInfo info, NodeList<ColumnAssignment> cols)
			throws DataException
	{
		// Build error buffer
		StringBuilder tmp = new StringBuilder();
		// other:insertrequired is a comma-separated list; names are trimmed and compared without
		// case.
		if ( !SettingsUtil.isEmpty( info.get( "other:insertrequired" ) ) )
		{
			String[] requiredColumns = SettingsUtil.tokenize( info.get( "other:insertrequired" ), "," );
			for (String reqCol : requiredColumns)
			{
				if (containsColumn( cols, SettingsUtil.trim( reqCol )) )
					continue;

				tmp.append( reqCol ).append( ", " );
			}

			// Error.
			if ( tmp.length() > 0 )
			{
				// Drops the trailing ", " so that missing "title" and "content" read as "title,
				// content".
				tmp.setLength( tmp.length() - 2 );
				throw WordpressErrors.create( "Column {0} is required", tmp.toString(), new Object[] { tmp.toString() } );
			}
		}
	}
	

	private boolean containsColumn(NodeList<ColumnAssignment> cols, String name)
	{
		for (ColumnAssignment wcol : cols)
		{
			// Column names are matched without case, so "Title" satisfies a required "title".
			if (SettingsUtil.equalsIgnoreCase( wcol.getName(), name))
				return true;
		}
		return false;
	}
	
	@Override
	public String fetchBaseUrl()
	{
		return null;
	}

	/**
	 * Handle Post Completion.
	 * @param row Resultset from post request.
	 */
	@Override
	public void onResponse(ResponseRow row )
			throws DataException
	{
		// get response ID.
		String respid = row.get( "id" );

		// The new item's id is appended to the request URL, so the URL stored in the properties
		// then points at the created item.
		String url = properties.get( "url" );
		String newurl = url + "/" + respid;
		properties.put( "url", newurl );
	}
}
