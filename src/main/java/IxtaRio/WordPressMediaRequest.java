/*
 * Runs a WordPress procedure named by the request's operationName: builds the endpoint URL from
 * the procedure's route and its input parameters, fills a request bag, executes it through
 * WordpressRestHandler and copies each response row into the context. CreateMedia and UploadTracks
 * send a multipart body built by writeUploadBody; every other action sends a JSON body from
 * buildAggregate unless useGetMethod is "true". The fields are set during handleRequest and read
 * by the helpers, so the helpers depend on handleRequest having run first.
 */
package IxtaRio;

import java.io.IOException;
import java.io.InputStream;
import java.sql.DatabaseMetaData;
import java.util.ArrayList;
import java.util.Hashtable;

/** The WordPressOnline procedures: multipart uploads (CreateMedia, UploadTracks) and JSON-body POST or GET calls. */
public class WordPressMediaRequest implements RequestHandler {
	private RequestContext context;
	private RequestContext session;
	private String action;
	private String aggregate;
	private String endpointUrl;
	private ConnectionSettings connection;
	private final ArrayList<ColumnDefinition> dataItems = new ArrayList<ColumnDefinition>();
    private Hashtable filters = new Hashtable();	

	/** {@inheritDoc} */
	@Override
	public void handleRequest(RequestContext session) throws DriverException {
		// Settings come from the "connection" attribute; context and session below both hold this
		// same request.
		ConnectionSettings conn = (ConnectionSettings) session.getAttribute("connection");
		connection = conn;
		this.context = session;
		this.action = session.getParameter("operationName");

		this.session = session;
        // The procedure's definition: its route ("url") and how it is called.
        TableInfo options = PropertyParser.getProcedure(action, conn.getProperty("schema")).info;
        // Trailing slashes are stripped so each path appended below starts with exactly one slash.
        String api = conn.getProperty("apibaseurl").replaceAll("/+$", "");
        
        ColumnDefinition[] parameterNodes = PropertyParser.getOperationColumns(conn, action);
		
	    // skipsiteurl puts the route under /rest/v1.1/, skipresturl under /wpcom/v2/, and
	    // otherwise the route follows /rest/v1.1/sites/ and the connection's Url property.
	    if (SettingsUtil.toBoolean(options.get("skipsiteurl"), false)) {
        	endpointUrl = api + "/rest/v1.1/" + options.get("url");
	    } else if (SettingsUtil.toBoolean(options.get("skipresturl"), false)) {
        	endpointUrl = api + "/wpcom/v2/" + options.get("url");
	    } else {
    		endpointUrl = api + "/rest/v1.1/sites/" + conn.getProperty("Url") + options.get("url");
	    }

		for (ColumnDefinition node : parameterNodes) {
		    // Each input parameter replaces endpointUrl with one rebuilt from the filters
		    // collected so far, so with any input parameter the URL above is discarded and the
		    // last rebuild wins.
		    if (DatabaseMetaData.procedureColumnIn == node.getKind()) {
		        String name = node.getName();
				String value = session.getParameter(name);
                // Filters are keyed by name, so a null value adds nothing and a repeated name
                // replaces the earlier filter.
                if (value != null) filters.put( name, new RestFilter(name, value, ComparisonOperator.EQUAL, node) );
                if (!SettingsUtil.toBoolean(options.get("skipsiteurl"), false)) {
                	// Unless skipsiteurl is set, a "site" filter from the connection's url
                	// property is put for every input parameter, even one without a value.
                	filters.put( "site", new RestFilter("site", conn.getProperty("url"), ComparisonOperator.EQUAL, node));
                }

                // Rebuild the endpoint from the filters collected so far.
                String[] wordpressEndpoints = SettingsUtil.split( options.get("url"), ";" );
                endpointUrl = api + (SettingsUtil.toBoolean(options.get("skipresturl"), false) ? "/wpcom/v2/" : "/rest/v1.1/") + RequestParams.build(filters, wordpressEndpoints);
		    }
		}
        
        PropertyBag request = new PropertyBag();
        ConnectionDefaults.apply(context, request);
        request.set("url", endpointUrl);
        
		String useGetMethod = options.get("useGetMethod");
		ArrayList<String> extractors = new ArrayList<String>();

        // CreateMedia is a custom request, we do not build aggregates for this request.
        if (SettingsUtil.textEquals(action, "CreateMedia") || SettingsUtil.textEquals(action, "UploadTracks")) {
        	// Upload actions leave aggregate untouched, so no postdata is added for them below.
        	writeUploadBody(request);
        } else {
        	aggregate = buildAggregate();
        }

		if (SettingsUtil.textEquals(options.get("includePostData"), "true") && SettingsUtil.textEquals(action,"RestorePosts") ) {
			extractors.add("/json/results/*");
		} else {
			extractors.add("/json/");
		}

		request.set("repeatElementXPath", extractors.get(0));

		Hashtable<String, String> attributes = new Hashtable<String, String>();

		ColumnDefinition[] nodes;
		try {
			nodes = PropertyParser.getOperationColumns(conn, action);
		} catch (Exception e) {
			throw Errors.wrap(e);
		}

		for (ColumnDefinition node : nodes) {
			dataItems.add(node);
			// Only columns with a non-empty other:aggregate attribute are mapped; paths are keyed
			// with a trailing slash, so when two columns share a path the later column's name is
			// kept.
			if (!SettingsUtil.isNullOrEmpty(node.getAttribute("other:aggregate"))) {
				String name = SettingsUtil.orDefault(node.getAttribute("other:aggregate"), "/json/data");

				if (!SettingsUtil.endsWith(name, "/", true)) {
					name += "/";
				}

				attributes.put(name, node.getName());
			}
		}

		for (String path : attributes.keySet()) {
			// The slash added above is removed again before each path is stored beside its column
			// name.
			request.set("aggregatexpaths#", path.replaceAll("/+$", ""));
			request.set("aggregatenames#", attributes.get(path));
		}
		// A GET never carries postdata, even when a JSON body was built.
		if (aggregate != null && !SettingsUtil.textEquals(useGetMethod, "true")) request.set("postdata", aggregate);

		if (SettingsUtil.textEquals(useGetMethod, "true"))
			request.set("requesttype", "GET");
		else
			request.set("requesttype", "POST");
		for (PropertyBag row : context.execute(new WordpressRestHandler(), request)) handleResponse(row);

        // UploadTracks is marked successful and committed once more after the rows, even when no
        // row came back.
        if (SettingsUtil.textEquals(action, "UploadTracks")) {
            this.context.setValue("success", "true");
            this.context.commit();
        }
	}
	
    public void writeUploadBody(PropertyBag request) throws DriverException {
    	String mediafile = null;
    	String mediafilename = null; 
        String mediafilecontent = null;  
        
 		// The file to upload may come directly from the context.
        InputStream stream = (InputStream)context.getObject("stream:content");
        
        MultipartForm form = new MultipartForm();
        ColumnDefinition[] inputargnodes = PropertyParser.getOperationColumns( connection, action );
        
        for( ColumnDefinition node : inputargnodes) {
	        if( DatabaseMetaData.procedureColumnIn == node.getKind() ) {
	            String name = SettingsUtil.normalize( node.getName() );
	            String value = session.getParameter( name );
	            
                // Names are compared after normalizing; for UploadTracks, input columns marked
                // includePostData are also sent as form fields.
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
        	// CreateMedia sends MediaUrls as media_urls[] and the context values Title,
        	// Description, Caption and ParentId as fields such as attrs[0][title] or
        	// attrs[0][parent_id].
        	addFormField(form, session.getParameter("MediaUrls"), "media_urls[]");
	        
        	int attrcount = 0;
	        String [] inputArgNames = new String [] { "Title", "Description", "Caption", "ParentId" };
	        for (int i = 0; i < inputArgNames.length; i++) {
	            String name = inputArgNames[i];
	            String value = context.getValue(name);
	            if (!SettingsUtil.isNullOrEmpty(value)) {
	            	String lookup = (name.equalsIgnoreCase("ParentId") ? "parent_id" : name.toLowerCase());
	            	// attrs[i] are the attributes of the i-th file: this call uploads one
	            	addFormField(form, value, String.format("attrs[%d][%s]", attrcount, lookup));
	        	}
	        }
        }
        
        String fileparam = null;
        
        // The file part is named media[] for CreateMedia and vtt for UploadTracks; for any other
        // action no file part is added.
        if (SettingsUtil.textEquals( action, "CreateMedia" )) {
        	fileparam = "media[]";
        } else if (SettingsUtil.textEquals( action, "UploadTracks" )) {
        	fileparam = "vtt";
        }
        
        if(!SettingsUtil.isNullOrEmpty(mediafile))
        {
        	try
        	{
        		// The file's own name, unless a file name was given
        		String name = SettingsUtil.getFileName(mediafile);
        		// An explicit filename wins; otherwise the name is taken from the file path.
        		if (SettingsUtil.isNullOrEmpty(mediafilename)) mediafilename = name;
        	}
        	catch(IOException ex)
        	{
        		throw Errors.wrap(ex);
        	}
        	
            mediafilecontent = SettingsUtil.getMimeType( SettingsUtil.getExtension( mediafilename ));
            
            
            if (fileparam != null) {
	            form.addFile(mediafile)
	            	.withHeader("Content-Disposition: form-data; name=\"" + fileparam + "\"; filename=" + MultipartForm.quote(mediafilename))
	            	.withHeader("Content-Type: " + mediafilecontent);
            }
        }
      	else {
      		// Without a path, both a content stream and a filename are required, or an
      		// SQL-category error is raised.
      		if (null == stream) {
      			throw DriverErrors.create(393219, ErrorCategory.SQL, "File must be set with either FileLocation or (Content and Filename).");
      		}
      		if (SettingsUtil.isNullOrEmpty(mediafilename)) {
      			throw DriverErrors.create(393219, ErrorCategory.SQL, "FileName must be specified when uploading content directly.");
      		}
      		
      		// mediafilecontent is still null on this branch, so the type always comes from the
      		// filename's extension.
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
		// Null or empty values add no field at all.
		if(!SettingsUtil.isNullOrEmpty(value)) {
			form.addValue(value).withName(param);
		}
	}
	
	/**
	 * Builds the JSON request body from the columns marked to include post data.
	 * */
	private String buildAggregate() throws DriverException {
		JsonBuilder aggregation = new JsonBuilder();
		ColumnDefinition[] nodes;

		try {
			nodes = PropertyParser.getOperationColumns(connection, action);
		} catch (Exception e) {
			throw Errors.wrap(e);
		}

		for (ColumnDefinition node : nodes) {
			String paramname = node.getName();
			String value = session.getParameter(paramname);
			dataItems.add(node);
			String internalName = node.getAttribute("other:internalname");
			int type = DriverUtil.toJsonType(node.getTypeName(), JsonType.STRING);

			// A column goes into the body only when marked includePostData "true" and given a
			// non-empty value; it is placed under /JSON/ plus its internal name, typed from its
			// type name with string as the fallback.
			if (SettingsUtil.textEquals(node.getAttribute("other:includePostData"), "true") && !SettingsUtil.isNullOrEmpty(value)) {
				aggregation.put("/JSON/" + internalName, value, type);
			}
		}

		return aggregation.toString();
	}
	
	/**
	 * Process the response back from Wordpress: one row of the procedure's result columns.
	 * */
	public void handleResponse(PropertyBag row) throws DriverException {
        for (ColumnDefinition node : dataItems) {
			String internalName = node.getAttribute("other:internalname");
			String paramName = node.getName();
			// Input columns are skipped; each output column takes the row's value under its
			// internal name, or under its own name when it has none.
			if (DatabaseMetaData.procedureColumnIn == node.getKind()) continue;
			
			internalName = SettingsUtil.orDefault(internalName, paramName);
			context.setValue(paramName, row.get(internalName));
        }

        // Success is set and committed once for every row, so each row is committed separately.
        context.setValue("success", "true");
        context.commit();
	}
}
