/*
 * Describes the columns of a WordPress REST table as metadata rows. execute loads the table info
 * and authentication, builds a GET URL from the table info or from the connection URL plus the
 * wp-json v2 path, and runs it through WordpressRestHandler with this source. readColumns collects
 * each row's field names and types into columns and notes the fields whose value is "[]". Each
 * collected field then becomes one row via writeColumn, after a fixed Author column. Tables in the
 * WordPressOnline schema go to describeOnline instead, which also writes the route's inputs as
 * columns.
 */
package IxtaRio;

import java.util.HashMap;
import java.util.Hashtable;

public class WordpressTableSource extends TableSource {

  /**
   * Maps a column name to the type text taken from the answer rows, across every row passed to
   * readColumns.
   */
  private PropertyBag columns = new PropertyBag();

  /**
   * Holds the normalized names of columns whose value was "[]". writeColumn marks these as
   * aggregates under /json/<name>.
   */
  private Hashtable<String, String> arrayColumns = new Hashtable();


  private HashMap unused = null;

  public WordpressTableSource() {
  }

  @Override
  public void fetchMetadata() throws DriverException {
    tableInfo = PropertyParser.parse(context, tableName, true);

    // tableInfo is parsed from the raw name before the name is normalized.
    tableName = SettingsUtil.normalize(tableName);

    ConnectionDefaults.apply(context, requestProperties);

    WpJsonConnector wp = new WpJsonConnector();
    wp.applyFederatedAuth(context, requestProperties, connectionProperties, connectionProperties.get("url"));
  }

  @Override
  public void readColumns(PropertyBag row) throws DriverException {
    for (String key : row.keys()) {
      // Skips bookkeeping keys, matched without case, and any key starting with _links.
      if (!SettingsUtil.inArray(new String[]{"_op", "datatypename", "catalogname", "tablename", "schemaname", "json:repeatelementname"}, key, true)) {
        if (SettingsUtil.startsWith(key, "_links", true)) {
          continue;
        }
        columns.put(key, row.get(key));

        // A value of "[]", in any case, marks a list-valued column.
        if (SettingsUtil.equalsIgnoreCase(row.get(key), "[]")) {
          arrayColumns.put(SettingsUtil.normalize(key), "");
        }
      }
    }
  }

  @Override
  public void execute() throws DriverException {
    this.fetchMetadata();
    if (SettingsUtil.equalsIgnoreCase(tableInfo.getSchema(), "WordPressOnline")) {
      describeOnline();
      return;
    }

    // Rows are read from other:relativexpath when it is set, and from /json otherwise.
    requestProperties.set("repeatElementXPath", SettingsUtil.isNullOrEmpty(tableInfo.get("other:relativexpath")) ? "/json" : tableInfo.get("other:relativexpath"));

    // if there is a more specific URL for this entry in the table info then use that.
    try {
      // The URL is other:urlname as is; failing that, the connection URL plus /wp-json/wp/v2/ plus
      // other:url; and failing that, the same base plus the table name.
      if (!SettingsUtil.isNullOrEmpty(tableInfo.get("other:urlname"))) {
        requestProperties.set("url", tableInfo.get("other:urlname"));
      } else if (!SettingsUtil.isNullOrEmpty(tableInfo.get("Other:url"))) {
        requestProperties.set("url", SettingsUtil.joinPath(connectionProperties.get("url"), "/wp-json/wp/v2/") + tableInfo.get("other:url"));
        // The route key is the normalized table name with SELECT appended, and putIfAbsent keeps
        // the first URL registered under it.
        RestRouteTable.routes.putIfAbsent(SettingsUtil.normalize(this.tableName) + "SELECT", new String[]{SettingsUtil.joinPath(connectionProperties.get("url"), "/wp-json/wp/v2/") + tableInfo.get("other:url")});
      } else {
        requestProperties.set("url", SettingsUtil.joinPath(connectionProperties.get("url"), "/wp-json/wp/v2/") + tableName);
      }
    } catch (Exception e) {
      throw Errors.wrap(e);
    }
    requestProperties.set("requestType", "GET");

    try {
      runRequest(new WordpressRestHandler(), requestProperties, this, session);
    } catch (DriverException e) {
      // A failed request is marked not recoverable before it is rethrown.
      e.setRecoverable(false);
      throw e;
    }

    String[] columnArray = SettingsUtil.toArray(columns.keys());

    // The fixed Author column is written first, with its own catalog and schema values rather than
    // the table's.
    this.writeColumn(tableName, "author", "Author", "string", "ExampleCo", "Wordpress");

    for (String column : columnArray) {
      this.writeColumn(
              tableName, column,
              column, columns.get(column), tableInfo.getCatalog(),
              tableInfo.getSchema());
    }
  }

  private void writeColumn(String tableName, String internalName, String columnName, String dataType, String catalogName, String schemaName) throws DriverException {
    context.setValue("TableName", tableName);

    context.setValue("other:internalName", internalName);

    // Array status is looked up with the raw name, before slashes are stripped and the name is
    // recased.
    boolean isArrayColumn =
            arrayColumns.
                    containsKey(SettingsUtil.normalize(columnName));

    String insertName = isArrayColumn ? "/json/" + columnName : null;

    // A name that holds / keeps its raw form in other:insertName and has its slashes removed
    // through SettingsUtil.replace.
    if (SettingsUtil.contains(columnName, "/", true)) {
      context.setValue("other:insertName", columnName);
      columnName = SettingsUtil.replace(columnName, "/", "");
    }
    StringBuilder buff = new StringBuilder();
    // The parts split on _ are each passed through SettingsUtil.capitalize and joined with no
    // separator. Any part at all sets IsStandardColumn to false.
    String[] names = SettingsUtil.split(columnName, true, "_");
    for (String element : names) {
      context.setValue("IsStandardColumn", "false");
      buff.append(SettingsUtil.capitalize(element));
    }
    if (SettingsUtil.equalsIgnoreCase(this.tableInfo.getTableType(), "VIEW")) {
      context.setValue("IsReadOnly", "true");
    }
    columnName = buff.toString();
    context.setValue("ColumnName", columnName);
    context.setValue("DataTypeName", dataType);
    context.setValue("CatalogName", catalogName);
    context.setValue("SchemaName", schemaName);

    if (isArrayColumn) {
      context.setValue("other:aggregate", insertName);
    }
    // Writes one metadata row from the values set on context above.
    context.writeRow();
  }

  /** The statement whose WHERE may give the WordPress.com route's inputs; partial when they lack, and only the inputs are known. */
  SqlStatement statement;
  boolean partial;

  /** WordPress.com: the route's inputs, then the fields of the answer to the table's route. */
  private void describeOnline() throws DriverException {
    RequestParams params = new RequestParams(connectionProperties, tableInfo, statement, "other:select");
    String path = tableInfo.get("other:relativexpath");
    try {
      // A DriverException while parsing means the statement lacks the route's inputs, so no
      // request is made and only the inputs are written.
      params.parseStatement();
      requestProperties.set("url", params.getRequestUrl());
    } catch (DriverException e) {
      partial = true;
    }
    if (!partial) {
      // For a single-item route, other:relativeSinglexPath is used when other:havesinglexPath is
      // true, falling back to the list path when it is empty; otherwise rows are read at /json.
      if (params.single) path = SettingsUtil.toBoolean(tableInfo.get("other:havesinglexPath"), false) ? SettingsUtil.orDefault(tableInfo.get("other:relativeSinglexPath"), path) : "/json";
      requestProperties.set("requestType", "GET");
      // When several row paths are given, the deepest one is used.
      requestProperties.set("repeatElementXPath", rowPath(path));
      runRequest(new WordpressRestHandler(), requestProperties, this, session);
    }
    // An input that the answer also holds takes the answer's type.
    for (String input : RequestParams.placeholders(tableInfo)) {
      context.setValue("other:input", "true");
      // Each input uses its lower-cased name as its internal name, and defaults to string when the
      // answer did not supply a type.
      writeColumn(tableName, input.toLowerCase(), input, SettingsUtil.orDefault(columns.get(input), "string"), tableInfo.getCatalog(), tableInfo.getSchema());
    }
    // Answer fields follow the inputs, in the order that keys() gives.
    for (String column : columns.keys()) writeColumn(tableName, column, column, columns.get(column), tableInfo.getCatalog(), tableInfo.getSchema());
  }

  /** Of the row paths "a;b", the deepest: the rows of a list inside an answer's object. */
  static String rowPath(String paths) {
    String deepest = "/json";
    // Paths are compared by segment count after trailing slashes are stripped, and ties go to the
    // later path. For example, "/json;/json/posts" gives "/json/posts", with 3 segments against 2.
    for (String p : SettingsUtil.split(paths, ";")) if (p.replaceAll("/+$", "").split("/").length >= deepest.split("/").length) deepest = p;
    return deepest;
  }
}
