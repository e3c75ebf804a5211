package IxtaRio;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;

public class WordPressMediaRequest implements CommandHandler, ResponseListener {
	private RequestContext context;
	private RequestSession session;
	private String action;
	private String aggregate;
	private String endpointUrl;
	private DataConnection connection;
	private final ArrayList<ColumnInfo> dataItems = new ArrayList<ColumnInfo>();
    private Hashtable filters = new Hashtable();	

	/** {@inheritDoc} */
	@Override
	public void execute(DataConnection conn, QueryVisitor visitor, RequestSession session) throws DriverException {
		connection = conn;
		this.context = session.getContext();
		this.action = WordpressRequests.getAction(visitor);

		this.session = session;
        
        ColumnInfo[] parameterNodes = PropertyParser.getInputParameters(conn, action);
		
	    if (SettingsUtil.toBoolean(this.context.getOptions().get("skipsiteurl"), false)) {
        	endpointUrl = "https://public-api.wordpress.com/rest/v1.1/" + context.getValue("url");
	    } else if (SettingsUtil.toBoolean(this.context.getOptions().get("skipresturl"), false)) {
        	endpointUrl = "https://public-api.wordpress.com/wpcom/v2/" + context.getValue("url");
	    } else {
    		endpointUrl = "https://public-api.wordpress.com/rest/v1.1/sites/" + conn.getProperty("Url") + context.getValue("url");
	    }

		for (ColumnInfo node : parameterNodes) {
		    if (1 == node.getKind()) {
		        String name = node.getName();
				String value = session.getContext().getValue(name);
                ValueExpression right = new ValueExpression(name, value);
                filters.put( name, new FilterCondition(name, value, ComparisonOperator.EQUAL, right) );
                if (!SettingsUtil.toBoolean(this.context.getValue("skipsiteurl"), false)) {
                	filters.put( "site", new FilterCondition("site", conn.getProperty("url"), ComparisonOperator.EQUAL, new ValueExpression("site", conn.getProperty("URL"))));
                }

                // Rebuild the endpoint from the filters collected so far.
                String[] wordpressEndpoints = SettingsUtil.split( context.getValue("url"), ";" );
                endpointUrl = "https://public-api.wordpress.com/rest/v1.1/" + UrlBuilder.build(filters, wordpressEndpoints, true, false, false, false);
		    }
		}
        
        WebRequest request = WordpressRequests.createRequest( conn, this.context, endpointUrl, null );
        
        WordpressRequests.configureRequest( request, conn );
        request.setUrl(endpointUrl);
        
		String useGetMethod = context.getValue("useGetMethod");
		ArrayList<String> extractors = new ArrayList<String>();

        // CreateMedia is a custom request, we do not build aggregates for this request.
        if (SettingsUtil.textEquals(action, "CreateMedia") || SettingsUtil.textEquals(action, "UploadTracks")) {
        	writeUploadBody(request);
        } else {
        	aggregate = buildAggregate();
        }

		if (SettingsUtil.textEquals(this.context.getValue("includePostData"), "true") && SettingsUtil.textEquals(action,"RestorePosts") ) {
			extractors.add("/json/results/*");
		} else {
			extractors.add("/json/");
		}

		JsonReceiver receiver = (JsonReceiver) WordpressRequests.createReceiver( session.getContext(), extractors, this);

		Hashtable<String, String> attributes = new Hashtable<String, String>();

		ColumnInfo[] nodes;
		try {
			nodes = conn.getColumns("", "", action);
		} catch (Exception e) {
			throw ErrorWrapper.wrap(e);
		}

		for (ColumnInfo node : nodes) {
			dataItems.add(node);
			if (!SettingsUtil.isNullOrEmpty(node.getAttribute("other:aggregate"))) {
				String name = SettingsUtil.ifEmpty(node.getAttribute("other:aggregate"), "/json/data");

				if (!SettingsUtil.endsWith(name, "/", true)) {
					name += "/";
				}

				attributes.put(name, node.getName());
			}
		}

		receiver.setColumnPaths(attributes);
		receiver.setStrictMode(false);
		RequestRunner requestHandler = new RequestRunner(request, receiver);
		requestHandler.setBody(aggregate);

		if (SettingsUtil.textEquals(useGetMethod, "true"))
			requestHandler.sendGet();
		else
			requestHandler.sendPost();

        if (SettingsUtil.textEquals(action, "UploadTracks")) {
            this.context.setValue("success", "true");
            this.context.commit();
        }
	}
	
    public void writeUploadBody(WebRequest request) throws DriverException {
    	String mediafile = null;
    	String mediafilename = null; 
        String mediafilecontent = null;  
        
 		// The file to upload may come directly from the context.
        InputStream stream = (InputStream)context.getObject("stream:content");
        
        MultipartForm form = new MultipartForm();
        ColumnInfo[] inputargnodes = PropertyParser.getInputParameters( connection, action );
        
        for( ColumnInfo node : inputargnodes) {
	        if( 1 == node.getKind() ) {
	            String name = SettingsUtil.normalizeName( node.getName() );
	            String value = session.getContext().getValue( name );
	            
                if( SettingsUtil.textEquals( name, "fileLocation" ) ) {
                    mediafile = value;	
                } else if( SettingsUtil.textEquals( name, "filename" ) ) {
                    mediafilename = value; 
                }
                if(SettingsUtil.textEquals(action, "UploadTracks") && SettingsUtil.textEquals(node.getAttribute("other:includePostData"), "true")) {
                	addFormField(form, value, name);
                }
	        }
        }
        
        if(SettingsUtil.textEquals( action, "CreateMedia" )) {
        	addFormField(form, session.getContext().getValue("MediaUrls"), "mediaUrls[]");
	        
        	int attrcount = 0;
	        String [] inputArgNames = new String [] { "Title", "Description", "Caption", "ParentId" };
	        for (int i = 0; i < inputArgNames.length; i++) {
	            String name = inputArgNames[i];
	            String value = context.getValue(name);
	            if (!SettingsUtil.isNullOrEmpty(value)) {
	            	String lookup = (name.equalsIgnoreCase("ParentId") ? "parent_id" : name.toLowerCase());
	            	addFormField(form, value, String.format("attrs[%d][%s]", attrcount++, lookup));
	        	}
	        }
        }
        
        String fileparam = null;
        
        if (SettingsUtil.textEquals( action, "CreateMedia" )) {
        	fileparam = "media[]";
        } else if (SettingsUtil.textEquals( action, "UploadTracks" )) {
        	fileparam = "vtt";
        }
        
        if(!SettingsUtil.isNullOrEmpty(mediafile))
        {
        	try
        	{
        		mediafilename = SettingsUtil.resolvePath(mediafile);
        	}
        	catch(IOException ex)
        	{
        		throw ErrorWrapper.wrap(ex);
        	}
        	
            mediafilecontent = SettingsUtil.getMimeType( SettingsUtil.getExtension( mediafilename ));
            
            connection = (DataConnection) context.getObject("connection");
            connection.logActivity("diskio", action);
            
            if (fileparam != null) {
	            form.addFile(mediafile)
	            	.withHeader("Content-Disposition: form-data; name=\"" + fileparam + "\"; filename=" + MultipartForm.quote(mediafilename))
	            	.withHeader("Content-Type: " + mediafilecontent);
            }
        }
      	else {
      		if (null == stream) {
      			throw DriverErrors.create(393219, ErrorSource.SQL, "File must be set with either FileLocation or (Content and Filename).");
      		}
      		if (SettingsUtil.isNullOrEmpty(mediafilename)) {
      			throw DriverErrors.create(393219, ErrorSource.SQL, "FileName must be specified when uploading content directly.");
      		}
      		
      		if (SettingsUtil.isNullOrEmpty(mediafilecontent)) {
      			mediafilecontent = SettingsUtil.getMimeType( SettingsUtil.getExtension( mediafilename ));
      		}
      		
      		if (fileparam != null) {
	            form.addStream(stream)
	            	.withHeader("Content-Disposition: form-data; name=\"" + fileparam + "\"; filename=" + MultipartForm.quote(mediafilename))
	            	.withHeader("Content-Type: " + mediafilecontent);
      		}
        }

        // Write to the request
        form.writeTo( request );
    }

	private void addFormField(MultipartForm form, String value, String param) {
		if(!SettingsUtil.isNullOrEmpty(value)) {
			form.addValue(value).withName(param);
		}
	}
	
	/**
	 * Builds the JSON request body from the columns marked to include post data.
	 * */
	private String buildAggregate() throws DriverException {
		JsonBodyBuilder aggregation = new JsonBodyBuilder();
		ColumnInfo[] nodes;

		try {
			nodes = connection.getColumns("", "", action);
		} catch (Exception e) {
			throw ErrorWrapper.wrap(e);
		}

		for (ColumnInfo node : nodes) {
			String paramname = node.getName();
			String value = session.getContext().getValue(paramname);
			dataItems.add(node);
			String internalName = node.getAttribute("other:internalname");
			int type = PropertyParser.toTypeCode(node.getDataType(), JsonType.STRING);

			if (SettingsUtil.textEquals(node.getAttribute("other:includePostData"), "true") && !SettingsUtil.isNullOrEmpty(value)) {
				aggregation.add("/json/" + internalName, value, type);
			}
		}

		return aggregation.toString();
	}
	
	/**
	 * Process the response back from Wordpress.
	 * */
	@Override
	public void handleResponse(RequestContext event) throws DriverException {
        VariableSet parameters = event.getParameters();
        VariableSet sessionVars = context.getVariables();
        
        // Save context
        sessionVars.setScope(parameters.getScope());
        SettingsUtil.copyVariables(parameters, sessionVars, false);
        
        for (ColumnInfo node : dataItems) {
			String internalName = node.getAttribute("other:internalname");
			String paramName = node.getName();
			
			internalName = SettingsUtil.ifEmpty(internalName, paramName);
			event.setValue(paramName, sessionVars.get(internalName));
        }

        event.setValue("success", "true");
        event.commit();
	}
}
