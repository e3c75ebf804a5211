package IxtaRio;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Sends requests to the WordPress REST API and feeds the JSON response to the
 * response parser. After each response the Link header is checked for a next
 * page, whose URL is stored for the following request.
 */
public class WordpressRestHandler implements RequestHandler, HttpListener, ParserListener, CharSink {
	private JsonStreamParser responseParser = null;
	private HttpConnection connection = null;
	private Exception lastException = null;
	/**
	 * Holds the URL taken from the last Link header that named a next page.
	 */
	private String nextLink = "";
	/**
	 * Counts events since the last next-link registration, compared against the parser's page
	 * level.
	 */
	private int eventCount = 0;
	/**
	 * Cleared when a failed request is tolerated, which skips finishing the parser.
	 */
	private boolean finishParser = true;
	/**
	 * Keeps up to about 2 KB of the response body to inspect error text.
	 */
	private ResponseBuffer data = new ResponseBuffer();
	private CharDecoder charDecoder;

	/**
	 * Stores the next page link from the Link header of the response and
	 * continues the request.
	 *
	 * @param request
	 *            the request object containing all the request information
	 *            from the user
	 */
	@Override
	public void onEvent(RequestContext request) throws DriverException {
		eventCount++;
		{
			// The Link header is read only when the event count matches the parser's page level.
			if ((responseParser.getPageLevel() == eventCount)) {
				Hashtable headers = connection.getResponseHeaders();
				String nextPageLink = (String) headers.get("link");
				boolean hasNextPage = false;
				if (!(SettingsUtil.isNullOrEmpty(nextPageLink)))
				{
					// when both links are present the next link is the second entry
					if (nextPageLink.contains("prev") && nextPageLink.contains("next")) {
						// Assumes the header lists prev first and next second, split on commas;
						// another order picks the wrong URL.
						nextLink = nextPageLink.split(",")[1];
						// Keeps only the URL between the angle brackets of the entry.
						nextLink = nextLink.substring(nextLink.indexOf("<") + 1, nextLink.indexOf(">"));
						hasNextPage = true;
					} else if (nextPageLink.contains("next")) {
						nextLink = nextPageLink.substring(nextPageLink.indexOf("<") + 1, nextPageLink.indexOf(">"));
						hasNextPage = true;
					}
				}

				if (hasNextPage) {
					HashMap pathIndexes = request.getResult().getPathIndexes();
					Vector pathValues = request.getResult().getPathValues();
					// The path list must cover every index in pathIndexes before set, so it is resized
					// to the map's size.
					if (pathIndexes.containsKey("rows@next")) {
						Integer idx = (Integer) pathIndexes.get("rows@next");
						pathValues.setSize(pathIndexes.size());
						pathValues.set(idx, nextLink);
					} else {
						int idx = pathIndexes.size();
						// The first registration appends rows@next as a new path index and resets
						// the event counter.
						pathIndexes.put("rows@next", idx);
						pathValues.setSize(idx + 1);
						pathValues.set(idx, nextLink);
						eventCount = 0;
					}
				}
			}
		}
		// The request always proceeds, whether or not a next page was found.
		request.proceed();
	}

	/**
	 * Sets up authentication, post data and the response parser, sends the
	 * request and parses the response.
	 *
	 * @param request
	 *            the object containing all the request information from the
	 *            user
	 */
	@Override
	public void handleRequest(RequestContext request) throws DriverException {
		// Response bytes are decoded as UTF-8 and handed back through onCharacters to the parser.
		charDecoder = new CharDecoder("UTF8", this);

		HttpRequest connectionRequest = new HttpRequest(request.getEndpoint(), request.getProperties());

		if (SettingsUtil.equalsIgnoreCase(connectionRequest.getAuthScheme(), "Basic")) {
			// Basic authentication sends base64 of username:password.
			connectionRequest.setAuthorization("Basic " + SettingsUtil.base64Encode(request.getProperty("Username") + ":" + request.getProperty("Password")));
		} else if (SettingsUtil.inArray(new String[] { "oauth", "oauthclient" },
			connectionRequest.getAuthScheme(), true)) {
			// Metadata calls skip the bearer token, so OAuth needs no token for them.
			if (!SettingsUtil.toBoolean(request.getProperty("metadatacall"), false)) {
				if (SettingsUtil.isNullOrEmpty(request.getProperty("token"))) {
					throw DriverErrors.create(196611, ErrorCategory.OAUTH,
							"Not enough information to authenticate. For OAuth2 authentication, please provide valid OAuthClientId and OAuthClientSecret or OAuthAccessToken. For OAuthClient authentication, please provide OAuthClientId and OAuthClientSecret. For basic authentication, please provide User and Password credentials.");
				}
				connectionRequest.setAuthorization("Bearer " + request.getProperty("token"));
			}
		} else if (SettingsUtil.inArray(new String[] {"OKTA", "PINGFEDERATE", "AZUREAD"}, request.getProperty("authscheme"))) {
			// SAML schemes send the session cookie that the sign-in kept.
			if (SettingsUtil.isNullOrEmpty(request.getProperty("cookievalue"))) {
				throw DriverErrors.create(0, ErrorCategory.DATA_SOURCE,
					"Unable to complete SAML assertion. Verify Connection properties and restart the authentication.");
			}
			connectionRequest.addHeader("Cookie", request.getProperty("cookiename") + "=" + request.getProperty("cookievalue"));
		}

		String strRequestType = request.getProperty("requesttype");
		String contentType = request.getProperty("content-type");
		String strPostData = "";
		// Media uploads send a file with a Content-Disposition header, and their content type
		// defaults to JSON when unset.
		if (SettingsUtil.toBoolean(request.getProperty("AddMediaFile"), false) == true)
		{
			connectionRequest.setUploadFile(request.getProperty("medialocation"));
			connectionRequest.addHeader("Content-Disposition", "attachment;filename=" + request.getProperty("filename"));
			connectionRequest.setContentType(SettingsUtil.isNullOrEmpty(contentType) == true?"application/json":
				contentType);
		}
		else
		{
			connectionRequest.setContentType("application/json");
			strPostData = request.getProperty("postdata");
		}
		connection = new HttpConnection(connectionRequest);
		if (!SettingsUtil.isNullOrEmpty(strPostData))
			connection.setPostData(strPostData);

		// Notified of the response so the next page link can be stored.
		connection.setHandler(this);

		// The parsing fields and functions are initialized
		responseParser = new JsonStreamParser(request);
		responseParser.setFlattenArrays(true);
		responseParser.setFormat(JsonStreamParser.JSON_FORMAT);
		responseParser.setIncludeAttributes(true);
		responseParser.setTrimValues(true);
		// Root name, path separator and element map paths below have to agree, as mapped paths
		// start at /json.
		responseParser.setRootName("_^_");
		responseParser.setPathSeparator('/');
		responseParser.setValidate(false);
		responseParser.setListener(this);
		responseParser.setIgnoreCase(true);
		responseParser.setStreaming(true);
		boolean listColumns = false;
		
		listColumns = SettingsUtil.equalsIgnoreCase(request.getProperty("_op"), "wordpressadoListColumns");
		if(listColumns == true)
		{
			// Listing columns reads metadata only, so no rows are returned.
			responseParser.setMaxRows(0);
		}
		
		// Aggregators have to be set before the response reaches the parser.
		Hashtable aggregatorPaths = new Hashtable();
		int count = request.getPropertyCount("aggregatenames");
		for (int i = 0; i < count; i++) {
			aggregatorPaths.put(request.getPropertyAt("aggregatexpaths", i), request.getPropertyAt("aggregatenames", i));
		}
		responseParser.setAggregates(aggregatorPaths);

		configureRowMapping(request);

		try {
			connection.execute(strRequestType);
		} catch (DriverException e) {
			// Only the first buffered part of the body is available for these checks.
			String res = data.getText();

			// 404s and invalid_id responses fall through to the checks below instead of being
			// rethrown here.
			if (connection.getStatusCode() != 404 && (res == null || !res.contains("invalid_id"))) {
				if (!(SettingsUtil.isNullOrEmpty(res))) {
					if (res.contains("invalid_username")) {
						throw DriverErrors.create(262146,
								ErrorCategory.HTTP, "Invalid username or password.");
					}
				} else if (SettingsUtil.isNullOrEmpty(res)) {
					throw DriverErrors.create(262146,
						ErrorCategory.HTTP,
						"The WordPress site was not found. Please provide a valid URL directing to your WordPress site or make "
						+ "sure your website is supported with a REST API.");
				}
				throw e;
			} else if (!SettingsUtil.equalsIgnoreCase(strRequestType, "GET")) {
				throw new DriverException(e.getMessage());
			} else if (connection.getStatusCode() == 404
					&& (SettingsUtil.equalsIgnoreCase(strRequestType, "GET")
					&& !connection.getResponseHeaders().containsKey("link"))) {
				throw DriverErrors.create(262146, ErrorCategory.HTTP,
						"The WordPress site was not found. Please provide a valid URL directing to your WordPress site or make "
						+ "sure your website is supported with a REST API.");
			}
			// A tolerated failure leaves the parser unfinished and no rows are produced.
			finishParser = false;
		} finally {
			// The connection is closed on every path; its response headers are still read after
			// this.
			connection.close();
		}

		if (SettingsUtil.toBoolean(request.getProperty("metadatacall"), false) == true)
		{
			request.getResult().setContent(null);
			String baseUrl = "";
			{
				// The base URL comes from the Link header; a site that sends none is not a
				// WordPress site.
				if (connection.getResponseHeaders().containsKey("link"))
					baseUrl = (String) connection.getResponseHeaders().get("link");
				else if(!connection.getResponseHeaders().containsKey("link"))
				{
					throw DriverErrors.create(327683, ErrorCategory.HTTP,
							"The WordPress site was not found. Please provide a valid URL directing to your WordPress site or make "
					+ "sure your website is supported with a REST API.",
							new Object[0]);
				}
				
				request.setProperty("baseurl", baseUrl);
			}
			// Metadata calls only publish the base URL; the response is not parsed as rows.
			request.proceed();
		}
		else if(SettingsUtil.toBoolean(request.getProperty("oauthcall"), false) == true)
		{
			request.getResult().setContent(null);
			String responseText = data.getText();
			// OAuth responses are parsed in full from the buffered text, limited to its first
			// part.
			responseParser.parse(responseText, request.getProperty("repeatElementXPath"));
		}
		if (listColumns == true)
		{
			Hashtable columns = responseParser.getColumns();
			ArrayList metaManagers = responseParser.getMetaManagers();
			if(metaManagers.size() > 0)
			{
				MetaManager mm = (MetaManager)metaManagers.get(0);
				String cols[] = mm.getColumnNames();
				Object objColName = null;
				// Columns found by the parser but missing from the first meta manager are added
				// with type "[]".
				for (Enumeration keysEnumeration = columns.keys(); keysEnumeration.hasMoreElements();)
				{
					objColName = keysEnumeration.nextElement();
					if(!SettingsUtil.inArray(cols, (String)objColName))
					{
						mm.addColumn((String)objColName, "[]");
					}
				}
			}
		}
		if (finishParser) {
			responseParser.finish();
		}

		// Errors raised while receiving data are stored and rethrown only after parsing ends.
		if (lastException != null) {
			throw Errors.wrap(lastException);
		}
	}

	private void configureRowMapping(RequestContext request) throws DriverException {
		Hashtable elementMap = new Hashtable();
		// The API's next link in the body is mapped to the same rows@next column as the Link
		// header.
		elementMap.put("/json/next", "rows@next");

		int count = request.getPropertyCount("elementmap:name");

		for (int i = 0; i < count; i++) {
			elementMap.put(request.getPropertyAt("elementmap:path", i), request.getPropertyAt("elementmap:name", i));
		}

		String repeatElementXPath = request.getProperty("repeatElementXPath");
		responseParser.setElementMap(elementMap, repeatElementXPath, true);
	}

	@Override
	public void onOutputOrder(ArrayList<MetaManager> orderedMetaManagers) {
	}

	@Override
	public void onRootValue(int rowIndex, String nodeValue) {
	}

	@Override
	public void onPrefixedValue(String nameRef, int pathIndex, String value) {
	}

	@Override
	public void onRowValue(int pathIndex, String value) {
	}

	@Override
	public void onRowStart(int rowIndex) {
	}

	@Override
	public void onAttributeValue(int rowIndexRef, String aggregateName) {
	}

	/**
	 * Passes the response content type on to the parser.
	 *
	 * @param name
	 *            header name
	 * @param value
	 *            header value
	 */
	@Override
	public void onHeader(String name, String value) {
		if (SettingsUtil.equalsIgnoreCase(name, "content-type")) {
			responseParser.setContentType(value);
		}
	}

	@Override
	public void onRowBegin(int rowIndex, String nodeValue, String attributes) {
	}

	@Override
	public void onBlobPath(String elementName, boolean[] rowValues) {
	}

	@Override
	public void onColumnDetail(String schema, String elementName, String elementPath, String elementAccess, String nullable, boolean isSequence) {
	}

	@Override
	public void onBlobRow(byte[] base64data, String schema, String elementName, String elementPath, boolean[] rowValues) {
	}

	@Override
	public void onElementEnd(String eleName) {
	}

	@Override
	public void onRowCount(int rowIndex) {
	}

	@Override
	public void onPathValue(String name, int pathIndex, String value) {
	}

	/**
	 * Keeps the start of the response body for error handling and passes the
	 * body on to the decoder.
	 */
	@Override
	public void onData(int blockType, long byteRead, int noofrows, byte[] rawdata) {
		// Only block type 1 is buffered and decoded; other blocks are ignored.
		if (blockType == 1) {
			try {
				// Stops buffering once 2048 bytes are held, although a single block can take it
				// past that.
				if (data.size() < 2048) {
					data.append(rawdata);
				}
				charDecoder.write(rawdata, 0, rawdata.length);
			} catch (Exception e) {
				lastException = e;
			}
		}
	}

	@Override
	public String getRootName() {
		// Empty root name; the parser is given its own root in handleRequest.
		return "";
	}

	@Override
	public void onCharacters(char[] charBuffer, int offset, int length) throws Exception {
		responseParser.feed(charBuffer, offset, length);
	}
}
