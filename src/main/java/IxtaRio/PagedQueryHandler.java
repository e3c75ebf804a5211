package IxtaRio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Handles paged queries against wordpress sites and the rows they return.
 */
public class PagedQueryHandler implements QueryHandler, RowHandler {
	/** The statement of the query */
	private SqlStatement statement;

	/** result set description of the queried table */
	protected ResultSetInfo resultSet;

	/** params used in the request */
	private RequestParams requestParams;

	/** the column map taken from the first row */
	private HashMap cache = null;

	/** the property key of the internal column name */
	private String internalName;

	/** the page size */
	private int pageSize = 100;

	private int numberLimit = 100;

	private int countLimit = 50;

	/** the offset to use when fetching the next page */
	protected int offset = 0;

	/** the page to use when fetching the next page */
	protected int pageNumber = 0;

	/** the page value if a string is being used */
	protected String pageValue = "1";

	/** provider to increment pages on */
	protected PageProvider pageProvider;

	/** the column map shared by all rows */
	private Hashtable columnMap = new Hashtable();

	/** paths to scan **/
	ArrayList<String> paths = new ArrayList<String>();
	/** flags for the kind of table being queried */
	private boolean userSitesPosts, sitePostViews, siteStatsVideo, commentLikes, siteFollowers;
	public boolean done = false;



	@Override public void process(LoginInfo loginBean, ParsedStatement query, HandlerContext context)
				throws QueryException {
		ApiConnection connection = context.getConnection();
		String tableName = query.getStatement().getTableName();
		statement = query.getStatement();

		resultSet = PropertyParser.getResultSet(connection, tableName);
		TableProperties props = PropertyParser.getTableProperties(loginBean, tableName, true);

		// check to see if we're making userSitesPosts
		userSitesPosts = SettingsUtil.equalsIgnoreCase(props.getName(), "UserSitesPosts");
		siteStatsVideo = SettingsUtil.equalsIgnoreCase(props.getName(), "SiteStatsVideo");

		// path of the rows in the response
		String queryPath = props.getProperty("other:relativexpath");
		// build the request
		requestParams = WordpressRequests.createParams(query, resultSet, props);

		// parse the statement
		requestParams.parseStatement();
		if (requestParams.single && !(SettingsUtil.isEmpty(props.getProperty("other:relativeSinglexPath")))) {
					queryPath = props.getProperty("other:relativeSinglexPath");
		}

		// check if we're making a single query
		boolean singleQuery = requestParams.single && (!requestParams.getParameters().containsKey("author")
																|| (!SettingsUtil.equalsIgnoreCase(tableName, "Posts") && !SettingsUtil.equalsIgnoreCase(props.getName(), "Usersitesposts")));
		// check to see if we're really making a single query
		if (singleQuery && !(SettingsUtil.equalsIgnoreCase(props.getProperty("other:havesinglexPath"), "true"))) {
					queryPath = "/json";
		}

		if (SettingsUtil.equalsIgnoreCase(props.getProperty("other:skippagination"), "true")) {
					if (SettingsUtil.equalsIgnoreCase(props.getProperty("other:useNumberforPagination"), "true")) {
						requestParams.put("number", SettingsUtil.valueOf(numberLimit));
					} else if (SettingsUtil.equalsIgnoreCase(props.getProperty("other:useCountforPagination"), "true")) {
						requestParams.put("count", SettingsUtil.valueOf(countLimit));
					}
		} else if (!singleQuery && fetchNextPage(connection)) {
			return;
		} else if (userSitesPosts && pageNumber >= 11) {
			return;
		}
		
		requestParams.buildQuery();

		WordpressRequests.checkColumns(resultSet, requestParams.getFields(), requestParams.getParameters(), "Select");

		// populate the map
		internalName = "other:internalname";
		Hashtable columnPaths = new Hashtable();
		paths.add("/json/");
		for (ColumnDef column : resultSet.getColumns()) {
			// only columns with an aggregate property are mapped
			if (!SettingsUtil.isEmpty(column.getProperty("other:aggregate"))) {
				for (String path : queryPath.split(";")) {
					columnPaths.put(path + column.getProperty("other:internalname"), column.getName().toLowerCase());
				}
			}
		}

		commentLikes = SettingsUtil.equalsIgnoreCase(props.getName(), "CommentLikes");
		sitePostViews = SettingsUtil.equalsIgnoreCase(props.getName(), "SitePostViews");
		siteFollowers = SettingsUtil.equalsIgnoreCase(props.getName(), "SiteFollowers");

		// call the api
		ApiResponse apiResponse = WordpressRequests.execute(loginBean, connection, requestParams.getRequestUrl(), props);

		// reads the rows at the paths
		ResponseReader queryContainer = new ResponseReader(apiResponse, WordpressRequests.createPathMapper(connection, this, queryPath, columnPaths));

		// setup the decoder
		queryContainer.setDecoder(new ResponseDecoder(queryContainer));
		queryContainer.run();

		// apply the column names to the cached column map
		if (cache != null) {
			PropertyParser.applyColumnNames(cache, resultSet, internalName, true);
		}
	}


	/**
	 * Sets up the request for the next page. Returns true when there is no
	 * next page.
	 */
	private boolean fetchNextPage(ApiConnection connection) throws QueryException {
		String next = connection.getState().get("rows@next");
		pageProvider = (PageProvider) connection.getAttribute("PageProvider");
		
		if (pageProvider instanceof OffsetPageProvider) {
			if (userSitesPosts) {
					if (SettingsUtil.isEmpty(next)){
						((OffsetPageProvider) pageProvider).setPageSize(pageSize);
						pageNumber = WordpressRequests.toPageNumber(pageValue, pageSize);
						((OffsetPageProvider) pageProvider).setOffset(SettingsUtil.toInt(SettingsUtil.valueOf(pageNumber), 1));

						pageProvider.setNext("foo");
						return true;
					} else {
						pageValue = SettingsUtil.valueOf(OffsetPageProvider.parseNextToken(next, new int[1]));
						pageNumber = WordpressRequests.toPageNumber(pageValue, pageSize);
						requestParams.put("page", SettingsUtil.valueOf(pageNumber));
						return false;
					}
			} else {
				if (SettingsUtil.isEmpty(next)) {
					((OffsetPageProvider) pageProvider).setPageSize(pageSize);
					((OffsetPageProvider) pageProvider).setOffset(offset);

					pageProvider.setNext("foo");
					return true;
				} else {  // offsets by the pageSize(number)
					offset = Integer.parseInt(SettingsUtil.valueOf(OffsetPageProvider.parseNextToken(next, new int[1])));
					
					requestParams.put("offset", SettingsUtil.valueOf(offset));
					requestParams.put("number", SettingsUtil.valueOf(pageSize));
				}
			}
		}
		return false;
	}

	/**
	 * Handles one row of the response.
	 *
	 * @param connection
	 * @throws QueryException
	 */
	@Override public void processRow(ApiConnection connection) throws QueryException {
		Row response = connection.getRow();

		if (userSitesPosts && pageNumber < 9) {
				pageProvider.setNext(SettingsUtil.valueOf(pageNumber));
		}

		// build and cache the column map from the first row
		if (cache == null) {
			cache = response.getColumnMap();
			PropertyParser.buildColumnMap(cache, resultSet, statement, columnMap);
		}

		// clear zero gmt dates
		if (sitePostViews || siteStatsVideo) {
					String date = response.get("post_post_date_gmt");
					if (SettingsUtil.isEqual(date, "0000-00-00 00:00:00")) {
						response.put("post_post_date_gmt", "");
					}
					date = response.get("post_post_modified_gmt");
					if (SettingsUtil.isEqual(date, "0000-00-00 00:00:00")) {
						response.put("post_post_modified_gmt", "");
					}
		}

		// copy the row values using the column map
		PropertyParser.translateRow(cache, response.getValues(), columnMap);

		// returns the total number of posts
		String postCount = response.get("found");
		if ((userSitesPosts && !SettingsUtil.isEmpty(postCount) && SettingsUtil.isEmpty(response.get("id")))
					|| (siteStatsVideo && SettingsUtil.equalsIgnoreCase(response.get("post"), "false"))) {
					return;
		}

		if ((!commentLikes || !SettingsUtil.isEmpty(response.get("id")))
					&& !SettingsUtil.equalsIgnoreCase(response.get("comment_history"), "false")) {
					connection.nextRow();
		}
	}
}
