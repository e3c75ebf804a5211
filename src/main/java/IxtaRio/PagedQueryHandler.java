package IxtaRio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Handles paged queries against wordpress sites and the rows they return.
 */
public class PagedQueryHandler extends AbstractResponseHandler implements RequestHandler {
	/** The statement of the query */
	private SqlStatement statement;

	/** the request whose output takes the rows */
	private RequestContext context;

	/** result set description of the queried table */
	protected TableMetadata resultSet;

	/** params used in the request */
	private RequestParams requestParams;

	/** the column map taken from the first row */
	private HashMap cache = null;

	/** the property key of the internal column name */
	private String internalName;

	/** the page size */
	private int pageSize = 100;

	/**
	 * Sent as "number" only when pagination is skipped.
	 */
	private int numberLimit = 100;

	/**
	 * Sent as "count" only when pagination is skipped and "number" is not used.
	 */
	private int countLimit = 50;

	/** the offset to use when fetching the next page */
	protected int offset = 0;

	/** the page to use when fetching the next page */
	protected int pageNumber = 0;

	/** the page value if a string is being used */
	protected String pageValue = "1";

	/** provider to increment pages on */
	protected OffsetPageProvider pageProvider;

	/** the column map shared by all rows */
	private Hashtable columnMap = new Hashtable();

	/** paths to scan **/
	ArrayList<String> paths = new ArrayList<String>();
	/** flags for the kind of table being queried */
	private boolean userSitesPosts, sitePostViews, siteStatsVideo, commentLikes, siteFollowers;
	public boolean done = false;



	@Override public void handleRequest(RequestContext context) throws DriverException {
		// Kept so that handleRow can call done on this request.
		this.context = context;
		ConnectionSettings connection = (ConnectionSettings) context.getAttribute("connection");
		ParsedStatement query = (ParsedStatement) context.getAttribute("query");
		String tableName = query.getStatement().getTableName();
		statement = query.getStatement();

		resultSet = DriverUtil.resolveTable(connection, tableName, statement);
		TableInfo props = PropertyParser.parse(context, tableName, true);

		// check to see if we're making userSitesPosts
		userSitesPosts = SettingsUtil.equalsIgnoreCase(props.getName(), "UserSitesPosts");
		siteStatsVideo = SettingsUtil.equalsIgnoreCase(props.getName(), "SiteStatsVideo");

		// path of the rows in the response
		String queryPath = props.getProperty("other:relativexpath");
		// build the request
		requestParams = new RequestParams(connection, props, statement, "other:select");

		// parse the statement
		requestParams.parseStatement();
		// A single request reads from the single-row path when the table defines one.
		if (requestParams.single && !(SettingsUtil.isEmpty(props.getProperty("other:relativeSinglexPath")))) {
					queryPath = props.getProperty("other:relativeSinglexPath");
		}

		// check if we're making a single query
		boolean singleQuery = requestParams.single && (!requestParams.getParameters().containsKey("author")
																|| (!SettingsUtil.equalsIgnoreCase(tableName, "Posts") && !SettingsUtil.equalsIgnoreCase(props.getName(), "Usersitesposts")));
		// check to see if we're really making a single query
		if (singleQuery && !(SettingsUtil.equalsIgnoreCase(props.getProperty("other:havesinglexPath"), "true"))) {
					// A single query on a table without its own single path reads rows from the
					// /json root.
					queryPath = "/json";
		}

		// With skippagination, one request is made with a fixed limit, and "number" takes
		// precedence over "count".
		if (SettingsUtil.equalsIgnoreCase(props.getProperty("other:skippagination"), "true")) {
					if (SettingsUtil.equalsIgnoreCase(props.getProperty("other:useNumberforPagination"), "true")) {
						requestParams.put("number", SettingsUtil.valueOf(numberLimit));
					} else if (SettingsUtil.equalsIgnoreCase(props.getProperty("other:useCountforPagination"), "true")) {
						requestParams.put("count", SettingsUtil.valueOf(countLimit));
					}
		} else if (!singleQuery && fetchNextPage(context)) {
			return;
		} else if (userSitesPosts && pageNumber >= 11) {
			return;
		}
		
		// Built after the page, offset and limit parameters are put, so the query includes them.
		requestParams.buildQuery();

		// populate the map
		internalName = "other:internalname";
		PropertyBag request = new PropertyBag();
		ConnectionDefaults.apply(context, request);
		paths.add("/json/");
		for (ColumnDefinition column : resultSet.getColumns()) {
			// only columns with an aggregate property are mapped
			if (!SettingsUtil.isEmpty(column.getProperty("other:aggregate"))) {
				// Each aggregate column gets one entry per ";"-separated path. For example,
				// "/json/a;/json/b" with column "id" adds "/json/a/id" and "/json/b/id".
				for (String path : queryPath.split(";")) {
					request.set("aggregatexpaths#", path + "/" + column.getProperty("other:internalname"));
					request.set("aggregatenames#", column.getProperty("other:internalname"));
				}
			}
		}

		commentLikes = SettingsUtil.equalsIgnoreCase(props.getName(), "CommentLikes");
		sitePostViews = SettingsUtil.equalsIgnoreCase(props.getName(), "SitePostViews");
		siteFollowers = SettingsUtil.equalsIgnoreCase(props.getName(), "SiteFollowers");

		// call the api; the rows are those at the deepest of the paths
		request.set("url", requestParams.getRequestUrl());
		request.set("requesttype", "GET");
		request.set("repeatElementXPath", WordpressTableSource.rowPath(queryPath));
		// Rows come back to this handler through handleRow.
		context.execute(new WordpressRestHandler(), request, this);
	}


	/**
	 * Sets up the request for the next page. Returns true when there is no
	 * next page.
	 */
	private boolean fetchNextPage(RequestContext request) throws DriverException {
		String next = request.currentResult().getValue("rows@next");
		// The cast runs before the instanceof check, so a provider of another type throws
		// ClassCastException and the check only filters out null.
		pageProvider = (OffsetPageProvider) request.getAttribute("PageProvider");
		
		if (pageProvider instanceof OffsetPageProvider) {
			if (userSitesPosts) {
					if (SettingsUtil.isEmpty(next)){
						pageProvider.setPageSize(pageSize);
						// The offset is set to the page number, falling back to 1 when the number
						// does not parse.
						pageNumber = OffsetPageProvider.toPageNumber(pageValue, pageSize);
						pageProvider.setOffset(SettingsUtil.toInt(SettingsUtil.valueOf(pageNumber), 1));

						pageProvider.setNext("foo");
						return true;
					} else {
						// The parsed token becomes pageValue and is sent as the "page" parameter.
						pageValue = SettingsUtil.valueOf(OffsetPageProvider.parseNextToken(next, new int[1]));
						pageNumber = OffsetPageProvider.toPageNumber(pageValue, pageSize);
						requestParams.put("page", SettingsUtil.valueOf(pageNumber));
						return false;
					}
			} else {
				if (SettingsUtil.isEmpty(next)) {
					pageProvider.setPageSize(pageSize);
					pageProvider.setOffset(offset);

					pageProvider.setNext("foo");
					return true;
				} else {  // offsets by the pageSize(number)
					// Throws NumberFormatException when the parsed token is not a number.
					offset = Integer.parseInt(SettingsUtil.valueOf(OffsetPageProvider.parseNextToken(next, new int[1])));
					
					requestParams.put("offset", SettingsUtil.valueOf(offset));
					// Each later page asks for pageSize rows starting at offset.
					requestParams.put("number", SettingsUtil.valueOf(pageSize));
				}
			}
		}
		// Also reached when no provider is present, so the request goes ahead without paging.
		return false;
	}

	/**
	 * Handles one row of the response.
	 *
	 * @param response
	 * @throws DriverException
	 */
	@Override public void handleRow(Row response) throws DriverException {

		// Only a paged query (fetchNextPage) has a page provider to name the next page on.
		if (userSitesPosts && pageNumber < 9 && pageProvider != null) {
				pageProvider.setNext(SettingsUtil.valueOf(pageNumber));
		}

		// build and cache the column map from the first row
		if (cache == null) {
			// Only the first row builds columnMap, and later rows are translated with the same
			// map.
			cache = response.getIndexMap();
			PropertyParser.buildColumnMap(cache, resultSet, statement, columnMap);
		}

		// clear zero gmt dates
		if (sitePostViews || siteStatsVideo) {
					String date = response.get("post/post_date_gmt");
					// An all-zero date is replaced by an empty string before the row is
					// translated.
					if (SettingsUtil.isEqual(date, "0000-00-00 00:00:00")) {
						response.put("post/post_date_gmt", "");
					}
					date = response.get("post/post_modified_gmt");
					if (SettingsUtil.isEqual(date, "0000-00-00 00:00:00")) {
						response.put("post/post_modified_gmt", "");
					}
		}

		// copy the row values using the column map
		PropertyParser.translateRow(cache, response.getValues(), columnMap);

		// returns the total number of posts
		String postCount = response.get("found");
		// Rows that carry only the total (found set, no id), and SiteStatsVideo rows whose post is
		// "false", are translated but do not complete the request.
		if ((userSitesPosts && !SettingsUtil.isEmpty(postCount) && SettingsUtil.isEmpty(response.get("id")))
					|| (siteStatsVideo && SettingsUtil.equalsIgnoreCase(response.get("post"), "false"))) {
					return;
		}

		// All other rows complete the request, except CommentLikes rows without an id and rows
		// whose comment_history is "false".
		if ((!commentLikes || !SettingsUtil.isEmpty(response.get("id")))
					&& !SettingsUtil.equalsIgnoreCase(response.get("comment_history"), "false")) {
					context.done();
		}
	}
}
