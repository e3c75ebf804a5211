/*
 * Serves a SELECT on a REST table. handleRequest builds a GET request and runs the REST handler,
 * with this object receiving each row in handleRow. Along the way it swaps a taxonomy slug for its
 * rest base through a cached lookup and sets the paging, URL and repeat-path properties. On the
 * first row, handleRow renames result columns from internal names to column names; for the users
 * table it also adds missing columns and pads every row to the size of the index map.
 */
package IxtaRio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class RestRequestHandler  extends WpJsonConnector   implements RequestHandler, ResultHandler {	
	/**
	 * True until the first row, so the index map is adjusted only once per handler.
	 */
	private boolean firstCall = true;
	private boolean usersEndpoint = false;
	
	/**
	 * Filled only for the users table, and the password column is skipped.
	 */
	private ArrayList<ColumnIndex> columnIndexes =  new ArrayList<ColumnIndex>();

	@Override
	public void handleRequest(RequestContext request) throws DriverException  {		
		
		this.prepareStatement(request);
		
		if(SettingsUtil.equalsIgnoreCase(this.tableName,"taxonomyterms")&& SettingsUtil.isEmpty(statementBuilder.getTaxonomyName())==false) {		
			
			SharedCache cache = DriverUtil.getCache(request);
			
			// A slug-to-restbase table cached under slugs in the shared cache. The first miss
			// reads the taxonomies table and stores the result, and later requests reuse it. A
			// slug absent from the table leaves the taxonomy parameter as it was.
			Hashtable<String,String> taxonomies=(Hashtable<String,String>)DriverUtil.getCached(cache, "slugs");
			
			if(taxonomies==null) {
			
				Row[] rows = QueryRunner.run("Select slug,restbase from taxonomies;", this.connection);
			
				taxonomies = new Hashtable<String, String>();
				
				for (Row row : rows)
					taxonomies.put(row.getValue("slug"), row.getValue("restbase"));
				
				DriverUtil.putCached(cache, "slugs", taxonomies);
			}
				
				if(taxonomies.containsKey(statementBuilder.getTaxonomyName())){
					
					RestFilter taxonomyParam = statementBuilder.getParams().get("taxonomy");
					taxonomyParam.setValue(taxonomies.get(statementBuilder.getTaxonomyName()));					
				}
				
		}
		
		// Replaced by /json below whenever the request has no repeatElementXPath parameter.
		String xpath = statementBuilder.isJson() ? "/json" : request.getParameter("repeatElementXPath");
		
		// Add the aggregation settings of every column to the request properties.
		ColumnDefinition[] columns = table.getColumns();
	
		for(ColumnDefinition col : columns)
			PropertyParser.apply(col, properties, "other:aggregate", "aggregatexpaths#", "aggregatenames#","");
		
		// Without an id lookup, entries are requested in pages of 100.
		
		if(SettingsUtil.isEmpty(PropertyParser.get(this.query.getStatement().getWhere(), "id"))) 
			statementBuilder.put("per_page", "100");
		
		properties.set("requestType", "GET");
		properties.set("repeatElementXPath", xpath);

		// With no repeatElementXPath, a route is chosen from RestRouteTable using the key tableName +
		// "SELECT". If no route is found, the URL falls back to baseUrl/wp/v2/<tableName>.
		if(SettingsUtil.isEmpty(request.getParameter("repeatElementXPath"))){

			properties.set("repeatElementXPath", "/json");
			
			// For the table posts, the key is postsSELECT.
			String[] routes = RestRouteTable.routes.get(this.tableName+"SELECT");
						
			if(routes != null && routes.length > 0 && !SettingsUtil.isEmpty(routes[0]))
				properties.set("url", routes[0]);
			else
				properties.set("url", this.baseUrl + "/wp/v2/" + this.tableName);				
		
			// Returning here skips the pagination and URL building below.
			this.context.execute(new WordpressRestHandler(), properties, this);
			
			return;
		}

		//When a pagination link was already fetched, use it.
		
		String newUrl = "";
		String next = "";
		
		// Once a next link exists, it replaces the whole URL, including filters and paging.
		if(!SettingsUtil.isEmpty(this.context.currentResult().getValue("rows@next")))
			next = this.context.currentResult().getValue("rows@next");
		
		if(!SettingsUtil.isEmpty(next)) {
			
			newUrl = next; 
		} else {
			
			// Posts without a status filter ask for all five listed statuses.
			if(SettingsUtil.equalsIgnoreCase(this.tableName,"posts") && (statementBuilder.getParams().containsKey("status") == false)) 
				statementBuilder.put("status", "publish,future,draft,pending,private");

			// The argument tells toUrl whether the query string must begin with "?", which is the
			// case when baseUrl has none yet.
			newUrl = this.baseUrl + "/wp/v2" + statementBuilder.toUrl(!this.baseUrl.contains("?"));
			
			//for these endpoints a context parameter is added, taken from the query or "view" by default.
			
			if((this.tableName.toLowerCase().contains("users") ||
			    this.tableName.toLowerCase().contains("comments") ||
					this.tableName.toLowerCase().contains("posts") ||
					this.tableName.toLowerCase().contains("taxonomies") ||
					this.tableName.toLowerCase().contains("plugins")		
				) && newUrl.contains("context") == false) {
							
				// The context pair is joined to the URL with & when a query string already exists,
				// and with ? otherwise.
				String str = "";
				
				if(newUrl.contains("?"))
					str = newUrl + "&";
				else
					str = newUrl + "?";
							
				String context = PropertyParser.get(this.query.getStatement().getWhere(), "context");
				
				// Only context=edit keeps a literal = sign; for any other value, including the
				// default view, the = also goes through urlEncode.
				newUrl = str + "context" + (SettingsUtil.equalsIgnoreCase(context, "edit")  ? "=" : SettingsUtil.urlEncode("=")) + SettingsUtil.urlEncode(SettingsUtil.orDefault(context, "view"));
			}		
		}			
			
		properties.set("url", newUrl);
		
		this.context.execute(new WordpressRestHandler(), properties, this);
	}

	@Override
	public void handleRow(Row row) throws DriverException  {			
		
		// Holds the current row's values, which are changed in place below.
		Vector vector = this.context.currentResult().getValues();
				
		if(this.firstCall) {
			
			this.usersEndpoint = this.tableName.toLowerCase().equals("users");
			
			HashMap map = this.context.currentResult().getIndexMap();
			
			if(!this.usersEndpoint) {
				for(ColumnDefinition column : this.table.getColumns()) {
					
					String name =  SettingsUtil.isEmpty(column.getAttribute("other:internalname")) ? column.getName().toLowerCase() : column.getAttribute("other:internalname");
					String columnName = column.getName().toLowerCase();
					
					// A column whose internal name differs takes over that name's map position;
					// for example, key author_id at position 4 becomes author at position 4. Names
					// missing from the map are skipped here.
					if(!name.equalsIgnoreCase(columnName)) {				
						if(map.get(name) != null) {
							
							int v = ((Integer)map.get(name));
							map.remove(name);
							map.put(columnName , v);						
						}
					}
				}
			} else {
			
				for(ColumnDefinition column : this.table.getColumns()) {
					
					String name =  SettingsUtil.isEmpty(column.getAttribute("other:internalname")) ? column.getName().toLowerCase() : column.getAttribute("other:internalname");
					String columnName = column.getName().toLowerCase();

					if(!name.equalsIgnoreCase(columnName)) {				
						if(map.containsKey(name)) {
							
							int v = ((Integer)map.get(name));
							map.remove(name);
							map.put(columnName , v);
						}
						else
						{
							// The users table instead adds a missing column after the last
							// position; for example, a map of 10 entries gives it position 10.
							map.put(columnName , map.size());
						}
					}				
				}
			
			
				for(ColumnDefinition column : this.table.getColumns()) {
					if(!column.getName().toLowerCase().equals("password")) {
						if(map.get(column.getName().toLowerCase())!=null) {						
					
							columnIndexes.add(new ColumnIndex(((Integer)map.get(column.getName().toLowerCase()))));						
						}
					}
				}
			}		
		}
		
		if(this.usersEndpoint) {
			
			// Vector.setSize fills any new slots with null, so every position in the map,
			// including added ones, exists in the row.
			vector.setSize(this.context.currentResult().getIndexMap().size());
			
			for(ColumnIndex index : this.columnIndexes)
				if(vector.get(index.getIndex()) == null)
					vector.set(index.getIndex(),null);
		}
		
		// Cleared after every row, so only the first row triggers the remapping above.
		this.firstCall = false;
		this.context.done();
	}

	@Override
	public String getName() {
		return "";
	}
	
	class ColumnIndex	{		
	
		private int index;
			
		public ColumnIndex(int index) {
			this.index = index;
		}
		
		public int getIndex() { return this.index; }
	}
}
