package IxtaRio;

public class WordPressMediaUploader extends WpJsonConnector implements RequestHandler, ResultHandler
{
	// Media meta data id
	String mediaId = null;


	/**
	 * Uploads the file of FileLocation, then sets the metadata inputs on the new media item.
	 *
	 * @param request Request model to process
	 * @throws DriverException
	 */
	@Override
	public void handleRequest(RequestContext request)
			throws DriverException
	{
		// Initialize request
		initialize( request );
		ColumnDefinition[] columns = PropertyParser.getOperationColumns( (ConnectionSettings)request.getAttribute( "connection" ), "CreateMedia");
		String filepath = request.getParameter( "filelocation" ); 

		// Create AddOp Request
		properties.put( "url", baseUrl + "/wp/v2/media" );
		properties.put( "repeatElementXPath", "/json" );

		// Upload file
		properties.put( "requesttype", "POST" );
		properties.put( "medialocation", filepath );
		// The content type is chosen from the file extension.
		properties.put( "content-type", SettingsUtil.getMimeType( SettingsUtil.getExtension( filepath ) ) );
		properties.put( "AddMediaFile", "true" );
		
		// Add file name
		try
		{
			properties.put( "filename", SettingsUtil.getFileName( filepath ) );

		} catch (Exception ex)
		{
			throw DriverErrors.create( 0, ErrorCategory.DATA_SOURCE, "Invalid value for {0}: {1}", "FileLocation", ex.getMessage() );
		}

		// Process Request.
		request.execute( new WordpressRestHandler(), properties, this );

		// Now publish the new request with the ID of the posted document
		properties.put( "url", baseUrl + "/wp/v2/media/" + mediaId );
		properties.put( "postdata", buildPostData( columns, request ) );
		properties.put( "requesttype", "PUT" );
		properties.put( "AddMediaFile", "false" );

		// Process Request
		request.execute( new WordpressRestHandler(), properties, this );
	}


	/**
	 * Builds post data.
	 *
	 * @param cols Source columns
	 * @return String body.
	 */
	private String buildPostData(ColumnDefinition[] cols, RequestContext request)
			throws DriverException
	{
		JsonBuilder builder = new JsonBuilder();
		for (ColumnDefinition col : cols)
		{
			// Skip all properties that do not have an insertName or a value
			String name = col.getProperty( "other:insertName" );
			String value = request.getParameter( col.getName() );
			int type = DriverUtil.toJsonType( col.getTypeName(), JsonType.STRING );
			if ( !SettingsUtil.isEmpty( name ) && !SettingsUtil.isEmpty( value ) )
				builder.put( "/JSON/" + name, value, type );
		}

		return builder.toString();
	}


	/**
	 * Handle Post Completion.
	 * @param row Resultset from post request.
	 * @throws DriverException
	 */
	@Override
	public void handleRow(Row row )
			throws DriverException
	{
		// this is the first call, get meta data id
		if ( SettingsUtil.isEmpty( mediaId ) )
		{
			mediaId = row.getValue( "id" );

			// assign properties
			context.setValue( "Success", "true" );
			context.setValue(  "Id", mediaId );
			context.done();
		}
	}

	@Override
	public String getName()
	{
		return "CreateMedia";
	}
}
