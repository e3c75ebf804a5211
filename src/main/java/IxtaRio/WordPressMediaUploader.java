package IxtaRio;

import java.util.HashMap;

public class WordPressMediaUploader extends WpJsonConnector implements RequestExecutor, ResponseCallback
{
	// Media meta data id
	String mediaId = null;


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
		initialize( request );
		ColumnProperties[] props = PropertyParser.getOperationColumns( (ConnectionInfo)request.getObject( "connection" ), "CreateMedia");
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
			throw WordpressErrors.invalidValue( ErrorFactory.convert( ex ), "filename" );
		}

		// Process Request.
		request.sendWithCallback( new WordpressRestHandler(), properties, this );

		// Now publish the new request with the ID of the posted document
		properties.put( "url", baseUrl + "/wp/v2/media/" + mediaId );
		properties.put( "postdata", buildPostData( props, request ) );
		properties.put( "requesttype", "PUT" );
		properties.put( "AddMediaFile", "false" );

		// Process Request
		request.sendWithCallback( new WordpressRestHandler(), properties, this );
	}


	/**
	 * Builds post data.
	 *
	 * @param cols Source columns
	 * @return String body.
	 */
	private String buildPostData(ColumnProperties[] cols, RequestModel request)
			throws DataException
	{
		JsonBuilder xbuilder = new JsonBuilder();
		for (ColumnProperties col : cols)
		{
			// Skip all properties that do not have an insertName or a value
			String name = col.getProperty( "other:insertName" );
			String value = request.getParameter( col.getName() );
			int type = PropertyParser.getDataType( col.getTypeName(), DataTypes.DEFAULT_TYPE );
			if ( !SettingsUtil.isEmpty( name ) && !SettingsUtil.isEmpty( value ) )
				xbuilder.add( "/JSON/" + name, value, type );
		}

		return xbuilder.toString();
	}


	/**
	 * Handle Post Completion.
	 * @param row Resultset from post request.
	 * @throws DataException
	 */
	@Override
	public void onResponse(ResponseRow row )
			throws DataException
	{
		// this is the first call, get meta data id
		if ( SettingsUtil.isEmpty( mediaId ) )
		{
			mediaId = row.get( "id" );
			context.startResult( "*" );

			// build synthetic id
			HashMap sources = new HashMap();
			context.getSchema().setSources( sources );

			// assign properties
			context.setColumn( "Success", "true" );
			context.setColumn(  "Id", mediaId );
			context.endRow();
		}
	}

	@Override
	public String fetchBaseUrl()
	{
		return "";
	}
}
