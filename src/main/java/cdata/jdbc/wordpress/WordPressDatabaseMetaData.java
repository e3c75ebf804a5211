/*
 * Answers JDBC metadata calls for one connection by building in-memory result sets. Tables come
 * from the endpoint profile of the schema named in the settings, procedures from PropertyParser,
 * and columns and keys from DriverUtil.resolveTable and the REST route table. The table, column,
 * key, procedure and schema queries accept only a null or empty catalog and the one configured
 * schema, filter names with the JDBC search-pattern matcher, and hand their rows to result(),
 * which types each column as INTEGER or VARCHAR. The rest reports fixed capabilities: forward-only
 * read-only cursors, no transactions, stored procedures supported and most SQL features not
 * supported.
 */
package cdata.jdbc.wordpress;

import IxtaRio.ColumnDefinition;
import IxtaRio.ConnectionInitializer;
import IxtaRio.DriverUtil;
import IxtaRio.PropertyParser;
import IxtaRio.RestRouteTable;
import IxtaRio.ResultRows;
import IxtaRio.SettingsUtil;
import IxtaRio.TableInfo;
import IxtaRio.TableMetadata;
import IxtaRio.WordPressDriver;
import IxtaRio.WordPressEndpointDefinitions;

import java.io.*;
import java.net.URL;
import java.sql.*;
import java.util.*;
import java.util.regex.Pattern;

/**
 * What the driver and the site it reaches support.
 */
public class WordPressDatabaseMetaData implements DatabaseMetaData {
  /**
   * The connection's shared initializer: source of the settings, of the class factory that builds
   * every result set here, and of the connection itself.
   */
  private final ConnectionInitializer connInit;

  /**
   * Nothing is read at construction; each query works from connInit when it runs. The schema is
   * taken from the settings, not from Connection.getSchema, so setSchema on the connection does
   * not move it.
   */
  public WordPressDatabaseMetaData(ConnectionInitializer connInit) throws SQLException {
    this.connInit = connInit;
  }

  /** The tables and views live in the schema the connection's Schema names; there are no catalogs. */
  private String schema() { return connInit.getSettings().getProperty("schema"); }

  /** A JDBC search pattern: % any text, _ one character, \ escapes the next; null matches all. Case is ignored. */
  private static boolean matches(String pattern, String name) {
    // A null pattern matches every name, including a null name.
    if (pattern == null) return true;
    StringBuilder regex = new StringBuilder();
    // Builds the regex one character at a time, wrapping each literal in Pattern.quote so
    // metacharacters such as '.' or '(' stay literal. Example: "post%" becomes
    // \Qp\E\Qo\E\Qs\E\Qt\E.* and matches "Posts" because of CASE_INSENSITIVE.
    for (int i = 0; i < pattern.length(); i++) {
      char ch = pattern.charAt(i);
      // A backslash quotes the next character, so "wp\_posts" matches only a name with a real
      // underscore; a trailing lone backslash has nothing to escape and is quoted as itself.
      if (ch == '\\' && i + 1 < pattern.length()) regex.append(Pattern.quote(String.valueOf(pattern.charAt(++i))));
      else regex.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
    }
    // matches() needs the whole name to fit, not a substring; DOTALL lets % and _ cover line
    // breaks too, and a null name never matches a non-null pattern.
    return name != null && Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(name).matches();
  }

  /** A metadata result: its column names, a leading '#' marking an integer column. */
  private ResultSet result(String columns, List<Object[]> rows) throws SQLException {
    // Column names are split on commas with no trimming, so the header strings passed in must
    // contain no spaces.
    ResultRows r = new ResultRows();
    String[] names = columns.split(",");
    r.columns = new ColumnDefinition[names.length];
    // Every '#' is stripped from the name and makes the type INTEGER, all other columns are
    // VARCHAR; "#DATA_TYPE" becomes an INTEGER column named DATA_TYPE.
    for (int i = 0; i < names.length; i++) r.columns[i] = new ColumnDefinition(names[i].replace("#", ""), names[i].startsWith("#") ? Types.INTEGER : Types.VARCHAR, 0, null);
    // Rows are attached as passed; each row array lines up with the header by position, one value
    // per name.
    r.rows = rows;
    // The factory's plain result set is used here, unlike the procedure variant
    // WordPressCallableStatement asks for.
    return connInit.getClassFactory().createResultSet(r, connInit);
  }

  private List<TableInfo> tables(String catalog, String schemaPattern, String tablePattern) throws SQLException {
    List<TableInfo> tables = new ArrayList<TableInfo>();
    // Tables exist only for a null or empty catalog and a schema pattern matching the configured
    // schema; any other catalog or schema yields an empty list without reading the profile.
    if (SettingsUtil.isNullOrEmpty(catalog) && matches(schemaPattern, schema()))
      for (String[] row : WordPressEndpointDefinitions.getProfile(schema()).getDefinitions()) {
        // Each definition row of the profile becomes a TableInfo, and only its name is tested
        // against the table pattern.
        TableInfo t = new TableInfo(row, schema());
        if (matches(tablePattern, t.getName())) tables.add(t);
      }
    return tables;
  }

  private List<TableMetadata> procedures(String catalog, String schemaPattern, String procedurePattern) throws SQLException {
    List<TableMetadata> procedures = new ArrayList<TableMetadata>();
    // Same catalog and schema gate as tables(); the procedure list from PropertyParser is not
    // limited to one schema, so each entry is also kept only when its own schema equals the
    // configured one, ignoring case.
    if (SettingsUtil.isNullOrEmpty(catalog) && matches(schemaPattern, schema()))
      for (TableMetadata p : PropertyParser.getProcedures()) if (matches(procedurePattern, p.info.getName()) && p.info.getSchema().equalsIgnoreCase(schema())) procedures.add(p);
    return procedures;
  }

  public ResultSet getTables(String a, String b, String c, String[] d) throws SQLException {
    List<Object[]> rows = new ArrayList<Object[]>();
    // A null types array accepts every table; otherwise the type must equal an entry exactly, case
    // included, because List.contains uses equals.
    for (TableInfo t : tables(a, b, c))
      if (d == null || Arrays.asList(d).contains(t.getTableType()))
        rows.add(new Object[] { null, schema(), t.getName(), t.getTableType(), SettingsUtil.orDefault(t.get("desc"), t.get("description")), null, null, null, null, null });
    // Ten columns in the order JDBC defines for getTables, each row above supplying all ten.
    return result("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,TABLE_TYPE,REMARKS,TYPE_CAT,TYPE_SCHEM,TYPE_NAME,SELF_REFERENCING_COL_NAME,REF_GENERATION", rows);
  }

  /** The columns the site shows for each table, in the order of discovery; IS_READONLY is YES for a view's columns. */
  public ResultSet getColumns(String a, String b, String c, String d) throws SQLException {
    List<Object[]> rows = new ArrayList<Object[]>();
    for (TableInfo t : tables(a, b, c)) {
      // Resolves each matching table's columns even when none will match the column pattern, so a
      // broad table pattern resolves every table in the profile.
      ColumnDefinition[] columns = DriverUtil.resolveTable(connInit.getSettings(), t.getName()).getColumns();
      // ORDINAL_POSITION is i + 1 over all of the table's columns, not just the matching ones;
      // filtering on "id" can return one row whose position is 3.
      for (int i = 0; i < columns.length; i++) {
        ColumnDefinition col = columns[i];
        // DATA_TYPE is the java.sql.Types code and TYPE_NAME its JDBCType name; JDBCType.valueOf
        // throws IllegalArgumentException for a code it does not know. DECIMAL_DIGITS is 0 and
        // NUM_PREC_RADIX 10 for every column.
        if (matches(d, col.name))
          rows.add(new Object[] { null, schema(), t.getName(), col.name, col.type, JDBCType.valueOf(col.type).getName(), col.size, null, 0, 10,
              col.nullable ? columnNullable : columnNoNulls, null, null, null, null, null, i + 1, col.nullable ? "YES" : "NO", null, null, null, null, "NO", "NO",
              col.readOnly ? "YES" : "NO" });
      }
    }
    // Twenty-five names, one for each of the 25 values in every row built above.
    return result("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,#DATA_TYPE,TYPE_NAME,#COLUMN_SIZE,#BUFFER_LENGTH,#DECIMAL_DIGITS,#NUM_PREC_RADIX,#NULLABLE,REMARKS,"
        + "COLUMN_DEF,#SQL_DATA_TYPE,#SQL_DATETIME_SUB,#CHAR_OCTET_LENGTH,#ORDINAL_POSITION,IS_NULLABLE,SCOPE_CATALOG,SCOPE_SCHEMA,SCOPE_TABLE,#SOURCE_DATA_TYPE,"
        + "IS_AUTOINCREMENT,IS_GENERATEDCOLUMN,IS_READONLY", rows);
  }

  /** The key is the column that names the single item in the table's read route, as {id} in /posts/{id}. */
  public ResultSet getPrimaryKeys(String a, String b, String c) throws SQLException {
    List<Object[]> rows = new ArrayList<Object[]>();
    for (TableInfo t : tables(a, b, c)) {
      // Route keys are the lower-cased table name followed by "SELECT", as "postsSELECT" for
      // Posts; a table with no entry or fewer than two routes gets no key row.
      String[] routes = RestRouteTable.routes.get(t.getName().toLowerCase() + "SELECT");
      if (routes == null || routes.length < 2) continue;
      // The second route addresses a single item; greedy .* keeps the last braced word, so
      // "/posts/{parent}/revisions/{id}" gives "id", which is then looked up among the resolved
      // columns. A route without a braced word is left whole by replaceAll and looked up as is.
      ColumnDefinition key = DriverUtil.resolveTable(connInit.getSettings(), t.getName()).getColumn(routes[1].replaceAll(".*\\{(\\w+)\\}.*", "$1"));
      // If that name is not a column the table is skipped; KEY_SEQ is 1 because the key is one
      // column.
      if (key != null) rows.add(new Object[] { null, schema(), t.getName(), key.name, 1, null });
    }
    return result("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,#KEY_SEQ,PK_NAME", rows);
  }

  public ResultSet getProcedures(String a, String b, String c) throws SQLException {
    List<Object[]> rows = new ArrayList<Object[]>();
    // Every procedure is reported as procedureReturnsResult, REMARKS comes from its desc entry,
    // and SPECIFIC_NAME repeats the procedure name.
    for (TableMetadata p : procedures(a, b, c)) rows.add(new Object[] { null, schema(), p.info.getName(), null, null, null, p.info.get("desc"), procedureReturnsResult, p.info.getName() });
    return result("PROCEDURE_CAT,PROCEDURE_SCHEM,PROCEDURE_NAME,RESERVED1,RESERVED2,RESERVED3,REMARKS,#PROCEDURE_TYPE,SPECIFIC_NAME", rows);
  }

  public ResultSet getProcedureColumns(String a, String b, String c, String d) throws SQLException {
    List<Object[]> rows = new ArrayList<Object[]>();
    for (TableMetadata p : procedures(a, b, c)) {
      // A procedure's parameters are its column definitions; getKind supplies COLUMN_TYPE, and
      // ORDINAL_POSITION counts all of them before filtering, as in getColumns. Precision, length
      // and scale are 0 and every parameter is reported nullable.
      ColumnDefinition[] columns = p.getColumns();
      for (int i = 0; i < columns.length; i++)
        if (matches(d, columns[i].name))
          rows.add(new Object[] { null, schema(), p.info.getName(), columns[i].name, columns[i].getKind(), columns[i].type, JDBCType.valueOf(columns[i].type).getName(),
              0, 0, 0, 10, procedureNullable, null, null, null, null, null, i + 1, "YES", p.info.getName() });
    }
    // Twenty column names, one for each value in the rows built above.
    return result("PROCEDURE_CAT,PROCEDURE_SCHEM,PROCEDURE_NAME,COLUMN_NAME,#COLUMN_TYPE,#DATA_TYPE,TYPE_NAME,#PRECISION,#LENGTH,#SCALE,#RADIX,#NULLABLE,REMARKS,"
        + "COLUMN_DEF,#SQL_DATA_TYPE,#SQL_DATETIME_SUB,#CHAR_OCTET_LENGTH,#ORDINAL_POSITION,IS_NULLABLE,SPECIFIC_NAME", rows);
  }

  public ResultSet getSchemas() throws SQLException { return getSchemas(null, null); }
  public ResultSet getSchemas(String a, String b) throws SQLException {
    List<Object[]> rows = new ArrayList<Object[]>();
    // At most one row, the configured schema; if the schema setting is missing, schema() is null
    // and only a null pattern still matches, giving a row with a null schema.
    if (SettingsUtil.isNullOrEmpty(a) && matches(b, schema())) rows.add(new Object[] { schema(), null });
    return result("TABLE_SCHEM,TABLE_CATALOG", rows);
  }
  /**
   * No catalogs exist, so the result has its header and no rows.
   */
  public ResultSet getCatalogs() throws SQLException { return result("TABLE_CAT", new ArrayList<Object[]>()); }
  /**
   * Exactly two rows, TABLE then VIEW, in the order added.
   */
  public ResultSet getTableTypes() throws SQLException { return result("TABLE_TYPE", new ArrayList<Object[]>(List.of(new Object[] { "TABLE" }, new Object[] { "VIEW" }))); }

  /**
   * The connection is fetched from the shared initializer rather than stored here.
   */
  public Connection getConnection() throws SQLException { return connInit.getConnection(); }
  public String getURL() throws SQLException { return connInit.getUrl(); }
  public String getUserName() throws SQLException { return connInit.getSettings().getProperty("user"); }
  public boolean isReadOnly() throws SQLException { return connInit.getConnection().isReadOnly(); }
  public String getDatabaseProductName() throws SQLException { return "WordPress"; }
  /**
   * The product version and numbers are the driver's own, not the site's.
   */
  public String getDatabaseProductVersion() throws SQLException { return getDriverVersion(); }
  public int getDatabaseMajorVersion() throws SQLException { return getDriverMajorVersion(); }
  public int getDatabaseMinorVersion() throws SQLException { return getDriverMinorVersion(); }
  public String getDriverName() throws SQLException { return "WordPress JDBC Driver"; }
  /**
   * Joins the two driver numbers with a dot; major 2 and minor 1 give "2.1".
   */
  public String getDriverVersion() throws SQLException { return getDriverMajorVersion() + "." + getDriverMinorVersion(); }
  /**
   * A new WordPressDriver is created on each call; if it throws SQLException the number reads as
   * 0.
   */
  public int getDriverMajorVersion() { try { return new WordPressDriver().getMajorVersion(); } catch (SQLException e) { return 0; } }
  public int getDriverMinorVersion() { try { return new WordPressDriver().getMinorVersion(); } catch (SQLException e) { return 0; } }
  public int getJDBCMajorVersion() throws SQLException { return 4; }
  public int getJDBCMinorVersion() throws SQLException { return 2; }
  public String getIdentifierQuoteString() throws SQLException { return "\""; }
  /**
   * The backslash reported here is the escape matches() honours, so a caller writing \_ in a
   * pattern gets a literal underscore.
   */
  public String getSearchStringEscape() throws SQLException { return "\\"; }
  public String getCatalogSeparator() throws SQLException { return "."; }
  public String getCatalogTerm() throws SQLException { return "catalog"; }
  public String getSchemaTerm() throws SQLException { return "schema"; }
  public String getProcedureTerm() throws SQLException { return "procedure"; }
  /**
   * Empty strings: no extra keywords or scalar functions are advertised.
   */
  public String getSQLKeywords() throws SQLException { return ""; }
  public String getNumericFunctions() throws SQLException { return ""; }
  public String getStringFunctions() throws SQLException { return ""; }
  public String getSystemFunctions() throws SQLException { return ""; }
  public String getTimeDateFunctions() throws SQLException { return ""; }
  public String getExtraNameCharacters() throws SQLException { return ""; }
  /**
   * These agree with WordPressConnection: isolation TRANSACTION_NONE, holdability fixed at
   * HOLD_CURSORS_OVER_COMMIT, and only forward-only read-only result sets reported as supported.
   */
  public int getDefaultTransactionIsolation() throws SQLException { return Connection.TRANSACTION_NONE; }
  public int getResultSetHoldability() throws SQLException { return ResultSet.HOLD_CURSORS_OVER_COMMIT; }
  public int getSQLStateType() throws SQLException { return sqlStateSQL; }
  public RowIdLifetime getRowIdLifetime() throws SQLException { return RowIdLifetime.ROWID_UNSUPPORTED; }
  public boolean allTablesAreSelectable() throws SQLException { return true; }
  public boolean supportsResultSetType(int a) throws SQLException { return a == ResultSet.TYPE_FORWARD_ONLY; }
  public boolean supportsResultSetConcurrency(int a, int b) throws SQLException { return a == ResultSet.TYPE_FORWARD_ONLY && b == ResultSet.CONCUR_READ_ONLY; }
  public boolean supportsResultSetHoldability(int a) throws SQLException { return a == ResultSet.HOLD_CURSORS_OVER_COMMIT; }
  public boolean supportsTransactionIsolationLevel(int a) throws SQLException { return a == Connection.TRANSACTION_NONE; }
  public <T> T unwrap(Class<T> a) throws SQLException { if (a.isInstance(this)) return a.cast(this); throw new SQLException("Not a wrapper for " + a.getName()); }
  public boolean isWrapperFor(Class<?> a) throws SQLException { return a.isInstance(this); }
  public boolean allProceduresAreCallable() throws SQLException { return false; }
  public boolean autoCommitFailureClosesAllResultSets() throws SQLException { return false; }
  public boolean dataDefinitionCausesTransactionCommit() throws SQLException { return false; }
  public boolean dataDefinitionIgnoredInTransactions() throws SQLException { return false; }
  public boolean deletesAreDetected(int a) throws SQLException { return false; }
  public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { return false; }
  public boolean generatedKeyAlwaysReturned() throws SQLException { return false; }
  /**
   * Every ResultSet query from here down throws SQLFeatureNotSupportedException rather than
   * returning an empty result, keys, indexes and type info included.
   */
  public ResultSet getAttributes(String a, String b, String c, String d) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getBestRowIdentifier(String a, String b, String c, int d, boolean e) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getClientInfoProperties() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getColumnPrivileges(String a, String b, String c, String d) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getCrossReference(String a, String b, String c, String d, String e, String f) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getExportedKeys(String a, String b, String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getFunctionColumns(String a, String b, String c, String d) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getFunctions(String a, String b, String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getImportedKeys(String a, String b, String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getIndexInfo(String a, String b, String c, boolean d, boolean e) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Each size and count limit is 0, JDBC's value for no limit or unknown.
   */
  public int getMaxBinaryLiteralLength() throws SQLException { return 0; }
  public int getMaxCatalogNameLength() throws SQLException { return 0; }
  public int getMaxCharLiteralLength() throws SQLException { return 0; }
  public int getMaxColumnNameLength() throws SQLException { return 0; }
  public int getMaxColumnsInGroupBy() throws SQLException { return 0; }
  public int getMaxColumnsInIndex() throws SQLException { return 0; }
  public int getMaxColumnsInOrderBy() throws SQLException { return 0; }
  public int getMaxColumnsInSelect() throws SQLException { return 0; }
  public int getMaxColumnsInTable() throws SQLException { return 0; }
  public int getMaxConnections() throws SQLException { return 0; }
  public int getMaxCursorNameLength() throws SQLException { return 0; }
  public int getMaxIndexLength() throws SQLException { return 0; }
  public int getMaxProcedureNameLength() throws SQLException { return 0; }
  public int getMaxRowSize() throws SQLException { return 0; }
  public int getMaxSchemaNameLength() throws SQLException { return 0; }
  public int getMaxStatementLength() throws SQLException { return 0; }
  public int getMaxStatements() throws SQLException { return 0; }
  public int getMaxTableNameLength() throws SQLException { return 0; }
  public int getMaxTablesInSelect() throws SQLException { return 0; }
  public int getMaxUserNameLength() throws SQLException { return 0; }
  public ResultSet getPseudoColumns(String a, String b, String c, String d) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getSuperTables(String a, String b, String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getSuperTypes(String a, String b, String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getTablePrivileges(String a, String b, String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getTypeInfo() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getUDTs(String a, String b, String c, int[] d) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getVersionColumns(String a, String b, String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Every remaining capability flag is false except supportsStoredProcedures.
   */
  public boolean insertsAreDetected(int a) throws SQLException { return false; }
  public boolean isCatalogAtStart() throws SQLException { return false; }
  public boolean locatorsUpdateCopy() throws SQLException { return false; }
  public boolean nullPlusNonNullIsNull() throws SQLException { return false; }
  public boolean nullsAreSortedAtEnd() throws SQLException { return false; }
  public boolean nullsAreSortedAtStart() throws SQLException { return false; }
  public boolean nullsAreSortedHigh() throws SQLException { return false; }
  public boolean nullsAreSortedLow() throws SQLException { return false; }
  public boolean othersDeletesAreVisible(int a) throws SQLException { return false; }
  public boolean othersInsertsAreVisible(int a) throws SQLException { return false; }
  public boolean othersUpdatesAreVisible(int a) throws SQLException { return false; }
  public boolean ownDeletesAreVisible(int a) throws SQLException { return false; }
  public boolean ownInsertsAreVisible(int a) throws SQLException { return false; }
  public boolean ownUpdatesAreVisible(int a) throws SQLException { return false; }
  public boolean storesLowerCaseIdentifiers() throws SQLException { return false; }
  public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { return false; }
  public boolean storesMixedCaseIdentifiers() throws SQLException { return false; }
  public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { return false; }
  public boolean storesUpperCaseIdentifiers() throws SQLException { return false; }
  public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { return false; }
  public boolean supportsANSI92EntryLevelSQL() throws SQLException { return false; }
  public boolean supportsANSI92FullSQL() throws SQLException { return false; }
  public boolean supportsANSI92IntermediateSQL() throws SQLException { return false; }
  public boolean supportsAlterTableWithAddColumn() throws SQLException { return false; }
  public boolean supportsAlterTableWithDropColumn() throws SQLException { return false; }
  public boolean supportsBatchUpdates() throws SQLException { return false; }
  public boolean supportsCatalogsInDataManipulation() throws SQLException { return false; }
  public boolean supportsCatalogsInIndexDefinitions() throws SQLException { return false; }
  public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { return false; }
  public boolean supportsCatalogsInProcedureCalls() throws SQLException { return false; }
  public boolean supportsCatalogsInTableDefinitions() throws SQLException { return false; }
  public boolean supportsColumnAliasing() throws SQLException { return false; }
  public boolean supportsConvert() throws SQLException { return false; }
  public boolean supportsConvert(int a, int b) throws SQLException { return false; }
  public boolean supportsCoreSQLGrammar() throws SQLException { return false; }
  public boolean supportsCorrelatedSubqueries() throws SQLException { return false; }
  public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { return false; }
  public boolean supportsDataManipulationTransactionsOnly() throws SQLException { return false; }
  public boolean supportsDifferentTableCorrelationNames() throws SQLException { return false; }
  public boolean supportsExpressionsInOrderBy() throws SQLException { return false; }
  public boolean supportsExtendedSQLGrammar() throws SQLException { return false; }
  public boolean supportsFullOuterJoins() throws SQLException { return false; }
  public boolean supportsGetGeneratedKeys() throws SQLException { return false; }
  public boolean supportsGroupBy() throws SQLException { return false; }
  public boolean supportsGroupByBeyondSelect() throws SQLException { return false; }
  public boolean supportsGroupByUnrelated() throws SQLException { return false; }
  public boolean supportsIntegrityEnhancementFacility() throws SQLException { return false; }
  public boolean supportsLikeEscapeClause() throws SQLException { return false; }
  public boolean supportsLimitedOuterJoins() throws SQLException { return false; }
  public boolean supportsMinimumSQLGrammar() throws SQLException { return false; }
  public boolean supportsMixedCaseIdentifiers() throws SQLException { return false; }
  public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { return false; }
  public boolean supportsMultipleOpenResults() throws SQLException { return false; }
  public boolean supportsMultipleResultSets() throws SQLException { return false; }
  public boolean supportsMultipleTransactions() throws SQLException { return false; }
  /**
   * Named parameters are reported unsupported, matching the name-based setters of
   * WordPressCallableStatement, which all throw.
   */
  public boolean supportsNamedParameters() throws SQLException { return false; }
  public boolean supportsNonNullableColumns() throws SQLException { return false; }
  public boolean supportsOpenCursorsAcrossCommit() throws SQLException { return false; }
  public boolean supportsOpenCursorsAcrossRollback() throws SQLException { return false; }
  public boolean supportsOpenStatementsAcrossCommit() throws SQLException { return false; }
  public boolean supportsOpenStatementsAcrossRollback() throws SQLException { return false; }
  public boolean supportsOrderByUnrelated() throws SQLException { return false; }
  public boolean supportsOuterJoins() throws SQLException { return false; }
  public boolean supportsPositionedDelete() throws SQLException { return false; }
  public boolean supportsPositionedUpdate() throws SQLException { return false; }
  public boolean supportsSavepoints() throws SQLException { return false; }
  public boolean supportsSchemasInDataManipulation() throws SQLException { return false; }
  public boolean supportsSchemasInIndexDefinitions() throws SQLException { return false; }
  public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { return false; }
  public boolean supportsSchemasInProcedureCalls() throws SQLException { return false; }
  public boolean supportsSchemasInTableDefinitions() throws SQLException { return false; }
  public boolean supportsSelectForUpdate() throws SQLException { return false; }
  public boolean supportsStatementPooling() throws SQLException { return false; }
  public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { return false; }
  /**
   * The one true flag in this block, matching the procedure listing above and the callable
   * statement class.
   */
  public boolean supportsStoredProcedures() throws SQLException { return true; }
  public boolean supportsSubqueriesInComparisons() throws SQLException { return false; }
  public boolean supportsSubqueriesInExists() throws SQLException { return false; }
  public boolean supportsSubqueriesInIns() throws SQLException { return false; }
  public boolean supportsSubqueriesInQuantifieds() throws SQLException { return false; }
  public boolean supportsTableCorrelationNames() throws SQLException { return false; }
  /**
   * No transactions, in line with the connection's fixed auto-commit.
   */
  public boolean supportsTransactions() throws SQLException { return false; }
  public boolean supportsUnion() throws SQLException { return false; }
  public boolean supportsUnionAll() throws SQLException { return false; }
  public boolean updatesAreDetected(int a) throws SQLException { return false; }
  public boolean usesLocalFilePerTable() throws SQLException { return false; }
  public boolean usesLocalFiles() throws SQLException { return false; }
}
