/*
 * Forwards every DatabaseMetaData call to one driver metadata object given at construction,
 * returning its result and letting its SQLException pass through unchanged. No method adds checks,
 * caching or conversion, so each answer, result set and exception is exactly what the wrapped
 * object produces. The only state is that object, which is final and shared by all calls, and no
 * call order is required. Because the class and its methods are public and not final, a subclass
 * can override chosen methods to change single answers while the rest keep forwarding.
 */
package IxtaRio;

import java.io.*;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.*;

/** A plain delegate to the driver's DatabaseMetaData. */
public class DatabaseMetaDataWrapper implements DatabaseMetaData {
    /**
     * The metadata every method forwards to; it is set once in the constructor and never replaced,
     * so all calls see the same object.
     */
    private final DatabaseMetaData metaData;

    /**
     * There is no null check: a null argument is stored, and the first forwarded call then throws
     * NullPointerException rather than SQLException.
     */
    public DatabaseMetaDataWrapper(DatabaseMetaData metaData) { this.metaData = metaData; }

    /**
     * Capability questions without arguments report the wrapped object's answer; nothing is
     * computed or cached here, so every call is passed on again.
     */
    public boolean allProceduresAreCallable() throws SQLException { return metaData.allProceduresAreCallable(); }
    public boolean allTablesAreSelectable() throws SQLException { return metaData.allTablesAreSelectable(); }
    public boolean autoCommitFailureClosesAllResultSets() throws SQLException { return metaData.autoCommitFailureClosesAllResultSets(); }
    public boolean dataDefinitionCausesTransactionCommit() throws SQLException { return metaData.dataDefinitionCausesTransactionCommit(); }
    public boolean dataDefinitionIgnoredInTransactions() throws SQLException { return metaData.dataDefinitionIgnoredInTransactions(); }
    /**
     * The int argument here and in the other ...AreDetected and ...AreVisible methods is a
     * ResultSet type constant such as ResultSet.TYPE_FORWARD_ONLY; it reaches the driver
     * unchecked, so rejecting an unknown value is left to the driver.
     */
    public boolean deletesAreDetected(int a) throws SQLException { return metaData.deletesAreDetected(a); }
    public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { return metaData.doesMaxRowSizeIncludeBlobs(); }
    public boolean generatedKeyAlwaysReturned() throws SQLException { return metaData.generatedKeyAlwaysReturned(); }
    /**
     * Methods returning a ResultSet hand back the driver's own result set, not a wrapper, so
     * closing it and its lifetime are governed by the driver. String arguments pass as given; by
     * JDBC rule a null catalog or schema means the search is not narrowed by it.
     */
    public ResultSet getAttributes(String a, String b, String c, String d) throws SQLException { return metaData.getAttributes(a, b, c, d); }
    /**
     * d is the scope, one of the DatabaseMetaData bestRow constants, and e says whether nullable
     * columns may be returned; both reach the driver unchanged.
     */
    public ResultSet getBestRowIdentifier(String a, String b, String c, int d, boolean e) throws SQLException { return metaData.getBestRowIdentifier(a, b, c, d, e); }
    public String getCatalogSeparator() throws SQLException { return metaData.getCatalogSeparator(); }
    public String getCatalogTerm() throws SQLException { return metaData.getCatalogTerm(); }
    /**
     * The catalog list comes only from the wrapped metadata; this method consults no other list of
     * databases.
     */
    public ResultSet getCatalogs() throws SQLException { return metaData.getCatalogs(); }
    public ResultSet getClientInfoProperties() throws SQLException { return metaData.getClientInfoProperties(); }
    public ResultSet getColumnPrivileges(String a, String b, String c, String d) throws SQLException { return metaData.getColumnPrivileges(a, b, c, d); }
    /**
     * b, c and d are search patterns in which % matches any run of characters and _ matches one
     * character; to match those characters literally, callers escape them with the string
     * getSearchStringEscape returns.
     */
    public ResultSet getColumns(String a, String b, String c, String d) throws SQLException { return metaData.getColumns(a, b, c, d); }
    /**
     * Returns whatever the wrapped metadata reports as its connection; this class does not wrap
     * it, so a caller holding this wrapper can reach that connection directly.
     */
    public Connection getConnection() throws SQLException { return metaData.getConnection(); }
    /**
     * The first three arguments name the parent (primary key) table as catalog, schema and table,
     * the last three the foreign key table; swapping the two groups asks the reverse question.
     */
    public ResultSet getCrossReference(String a, String b, String c, String d, String e, String f) throws SQLException { return metaData.getCrossReference(a, b, c, d, e, f); }
    /**
     * Version and product answers describe the database as the driver reports it; nothing here
     * substitutes other values.
     */
    public int getDatabaseMajorVersion() throws SQLException { return metaData.getDatabaseMajorVersion(); }
    public int getDatabaseMinorVersion() throws SQLException { return metaData.getDatabaseMinorVersion(); }
    public String getDatabaseProductName() throws SQLException { return metaData.getDatabaseProductName(); }
    public String getDatabaseProductVersion() throws SQLException { return metaData.getDatabaseProductVersion(); }
    public int getDefaultTransactionIsolation() throws SQLException { return metaData.getDefaultTransactionIsolation(); }
    /**
     * Like the interface, the two driver version getters declare no SQLException, so a failure
     * inside them can surface only as an unchecked exception.
     */
    public int getDriverMajorVersion() { return metaData.getDriverMajorVersion(); }
    public int getDriverMinorVersion() { return metaData.getDriverMinorVersion(); }
    public String getDriverName() throws SQLException { return metaData.getDriverName(); }
    public String getDriverVersion() throws SQLException { return metaData.getDriverVersion(); }
    /**
     * Exported keys are foreign keys in other tables that refer to table c; getImportedKeys below
     * asks the opposite, the keys that table c refers to.
     */
    public ResultSet getExportedKeys(String a, String b, String c) throws SQLException { return metaData.getExportedKeys(a, b, c); }
    public String getExtraNameCharacters() throws SQLException { return metaData.getExtraNameCharacters(); }
    public ResultSet getFunctionColumns(String a, String b, String c, String d) throws SQLException { return metaData.getFunctionColumns(a, b, c, d); }
    public ResultSet getFunctions(String a, String b, String c) throws SQLException { return metaData.getFunctions(a, b, c); }
    /**
     * By JDBC rule this is a single space when the driver supports no identifier quoting, so code
     * quoting names with it must handle that case.
     */
    public String getIdentifierQuoteString() throws SQLException { return metaData.getIdentifierQuoteString(); }
    public ResultSet getImportedKeys(String a, String b, String c) throws SQLException { return metaData.getImportedKeys(a, b, c); }
    /**
     * d true limits the rows to unique indexes; e true lets the driver return approximate
     * statistics, so counts in the result may not be exact.
     */
    public ResultSet getIndexInfo(String a, String b, String c, boolean d, boolean e) throws SQLException { return metaData.getIndexInfo(a, b, c, d, e); }
    /**
     * The JDBC level reported is the driver's, not a property of this wrapper.
     */
    public int getJDBCMajorVersion() throws SQLException { return metaData.getJDBCMajorVersion(); }
    public int getJDBCMinorVersion() throws SQLException { return metaData.getJDBCMinorVersion(); }
    /**
     * For every getMax... limit, JDBC uses 0 to mean no limit or an unknown limit, so callers must
     * not read 0 as a size of zero.
     */
    public int getMaxBinaryLiteralLength() throws SQLException { return metaData.getMaxBinaryLiteralLength(); }
    public int getMaxCatalogNameLength() throws SQLException { return metaData.getMaxCatalogNameLength(); }
    public int getMaxCharLiteralLength() throws SQLException { return metaData.getMaxCharLiteralLength(); }
    public int getMaxColumnNameLength() throws SQLException { return metaData.getMaxColumnNameLength(); }
    public int getMaxColumnsInGroupBy() throws SQLException { return metaData.getMaxColumnsInGroupBy(); }
    public int getMaxColumnsInIndex() throws SQLException { return metaData.getMaxColumnsInIndex(); }
    public int getMaxColumnsInOrderBy() throws SQLException { return metaData.getMaxColumnsInOrderBy(); }
    public int getMaxColumnsInSelect() throws SQLException { return metaData.getMaxColumnsInSelect(); }
    public int getMaxColumnsInTable() throws SQLException { return metaData.getMaxColumnsInTable(); }
    public int getMaxConnections() throws SQLException { return metaData.getMaxConnections(); }
    public int getMaxCursorNameLength() throws SQLException { return metaData.getMaxCursorNameLength(); }
    public int getMaxIndexLength() throws SQLException { return metaData.getMaxIndexLength(); }
    public int getMaxProcedureNameLength() throws SQLException { return metaData.getMaxProcedureNameLength(); }
    public int getMaxRowSize() throws SQLException { return metaData.getMaxRowSize(); }
    public int getMaxSchemaNameLength() throws SQLException { return metaData.getMaxSchemaNameLength(); }
    public int getMaxStatementLength() throws SQLException { return metaData.getMaxStatementLength(); }
    public int getMaxStatements() throws SQLException { return metaData.getMaxStatements(); }
    public int getMaxTableNameLength() throws SQLException { return metaData.getMaxTableNameLength(); }
    public int getMaxTablesInSelect() throws SQLException { return metaData.getMaxTablesInSelect(); }
    public int getMaxUserNameLength() throws SQLException { return metaData.getMaxUserNameLength(); }
    /**
     * Function lists arrive as one comma-separated string of names, not as a result set.
     */
    public String getNumericFunctions() throws SQLException { return metaData.getNumericFunctions(); }
    /**
     * Each row's KEY_SEQ column gives the column's position within a composite key, so callers
     * ordering key columns should sort by it.
     */
    public ResultSet getPrimaryKeys(String a, String b, String c) throws SQLException { return metaData.getPrimaryKeys(a, b, c); }
    public ResultSet getProcedureColumns(String a, String b, String c, String d) throws SQLException { return metaData.getProcedureColumns(a, b, c, d); }
    public String getProcedureTerm() throws SQLException { return metaData.getProcedureTerm(); }
    public ResultSet getProcedures(String a, String b, String c) throws SQLException { return metaData.getProcedures(a, b, c); }
    /**
     * Pseudo columns are hidden columns such as row identifiers; the four arguments follow the
     * same catalog and pattern rules as getColumns.
     */
    public ResultSet getPseudoColumns(String a, String b, String c, String d) throws SQLException { return metaData.getPseudoColumns(a, b, c, d); }
    public int getResultSetHoldability() throws SQLException { return metaData.getResultSetHoldability(); }
    /**
     * The RowIdLifetime value tells how long a RowId from this driver stays valid; it is returned
     * as the driver gives it.
     */
    public RowIdLifetime getRowIdLifetime() throws SQLException { return metaData.getRowIdLifetime(); }
    /**
     * Lists only the driver's keywords beyond the standard SQL ones, as a comma-separated string.
     */
    public String getSQLKeywords() throws SQLException { return metaData.getSQLKeywords(); }
    /**
     * Tells which convention SQLException.getSQLState values follow, either
     * DatabaseMetaData.sqlStateXOpen or sqlStateSQL.
     */
    public int getSQLStateType() throws SQLException { return metaData.getSQLStateType(); }
    public String getSchemaTerm() throws SQLException { return metaData.getSchemaTerm(); }
    public ResultSet getSchemas() throws SQLException { return metaData.getSchemas(); }
    /**
     * a is a catalog name and b a schema pattern matched like the other patterns; the form without
     * arguments lists all schemas.
     */
    public ResultSet getSchemas(String a, String b) throws SQLException { return metaData.getSchemas(a, b); }
    /**
     * The escape string used to write % or _ literally inside the pattern arguments of the methods
     * above.
     */
    public String getSearchStringEscape() throws SQLException { return metaData.getSearchStringEscape(); }
    public String getStringFunctions() throws SQLException { return metaData.getStringFunctions(); }
    /**
     * Super tables and super types are asked of the driver as is; a driver without type
     * hierarchies commonly returns an empty result rather than failing.
     */
    public ResultSet getSuperTables(String a, String b, String c) throws SQLException { return metaData.getSuperTables(a, b, c); }
    public ResultSet getSuperTypes(String a, String b, String c) throws SQLException { return metaData.getSuperTypes(a, b, c); }
    public String getSystemFunctions() throws SQLException { return metaData.getSystemFunctions(); }
    public ResultSet getTablePrivileges(String a, String b, String c) throws SQLException { return metaData.getTablePrivileges(a, b, c); }
    public ResultSet getTableTypes() throws SQLException { return metaData.getTableTypes(); }
    /**
     * d is an array of table type names as listed by getTableTypes; by JDBC rule null asks for
     * every type.
     */
    public ResultSet getTables(String a, String b, String c, String[] d) throws SQLException { return metaData.getTables(a, b, c, d); }
    public String getTimeDateFunctions() throws SQLException { return metaData.getTimeDateFunctions(); }
    public ResultSet getTypeInfo() throws SQLException { return metaData.getTypeInfo(); }
    /**
     * d holds java.sql.Types codes such as Types.STRUCT or Types.DISTINCT; null asks for all
     * user-defined types.
     */
    public ResultSet getUDTs(String a, String b, String c, int[] d) throws SQLException { return metaData.getUDTs(a, b, c, d); }
    /**
     * By JDBC rule the URL can be null when the driver cannot build one, so callers must check it.
     */
    public String getURL() throws SQLException { return metaData.getURL(); }
    public String getUserName() throws SQLException { return metaData.getUserName(); }
    public ResultSet getVersionColumns(String a, String b, String c) throws SQLException { return metaData.getVersionColumns(a, b, c); }
    public boolean insertsAreDetected(int a) throws SQLException { return metaData.insertsAreDetected(a); }
    public boolean isCatalogAtStart() throws SQLException { return metaData.isCatalogAtStart(); }
    public boolean isReadOnly() throws SQLException { return metaData.isReadOnly(); }
    /**
     * The question goes to the driver's object, not this wrapper, so
     * isWrapperFor(DatabaseMetaDataWrapper.class) is answered by the driver's classes and need not
     * be true.
     */
    public boolean isWrapperFor(Class<?> a) throws SQLException { return metaData.isWrapperFor(a); }
    public boolean locatorsUpdateCopy() throws SQLException { return metaData.locatorsUpdateCopy(); }
    /**
     * The four nulls...Sorted answers ask different things: nullsAreSortedHigh and Low concern
     * value order, AtStart and AtEnd fixed placement regardless of direction.
     */
    public boolean nullPlusNonNullIsNull() throws SQLException { return metaData.nullPlusNonNullIsNull(); }
    public boolean nullsAreSortedAtEnd() throws SQLException { return metaData.nullsAreSortedAtEnd(); }
    public boolean nullsAreSortedAtStart() throws SQLException { return metaData.nullsAreSortedAtStart(); }
    public boolean nullsAreSortedHigh() throws SQLException { return metaData.nullsAreSortedHigh(); }
    public boolean nullsAreSortedLow() throws SQLException { return metaData.nullsAreSortedLow(); }
    public boolean othersDeletesAreVisible(int a) throws SQLException { return metaData.othersDeletesAreVisible(a); }
    public boolean othersInsertsAreVisible(int a) throws SQLException { return metaData.othersInsertsAreVisible(a); }
    public boolean othersUpdatesAreVisible(int a) throws SQLException { return metaData.othersUpdatesAreVisible(a); }
    public boolean ownDeletesAreVisible(int a) throws SQLException { return metaData.ownDeletesAreVisible(a); }
    public boolean ownInsertsAreVisible(int a) throws SQLException { return metaData.ownInsertsAreVisible(a); }
    public boolean ownUpdatesAreVisible(int a) throws SQLException { return metaData.ownUpdatesAreVisible(a); }
    /**
     * The stores... answers tell how the database keeps unquoted and quoted names, which decides
     * whether a name should be upper-cased, lower-cased or kept before it is passed as a pattern
     * to methods such as getTables.
     */
    public boolean storesLowerCaseIdentifiers() throws SQLException { return metaData.storesLowerCaseIdentifiers(); }
    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { return metaData.storesLowerCaseQuotedIdentifiers(); }
    public boolean storesMixedCaseIdentifiers() throws SQLException { return metaData.storesMixedCaseIdentifiers(); }
    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { return metaData.storesMixedCaseQuotedIdentifiers(); }
    public boolean storesUpperCaseIdentifiers() throws SQLException { return metaData.storesUpperCaseIdentifiers(); }
    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { return metaData.storesUpperCaseQuotedIdentifiers(); }
    public boolean supportsANSI92EntryLevelSQL() throws SQLException { return metaData.supportsANSI92EntryLevelSQL(); }
    public boolean supportsANSI92FullSQL() throws SQLException { return metaData.supportsANSI92FullSQL(); }
    public boolean supportsANSI92IntermediateSQL() throws SQLException { return metaData.supportsANSI92IntermediateSQL(); }
    public boolean supportsAlterTableWithAddColumn() throws SQLException { return metaData.supportsAlterTableWithAddColumn(); }
    public boolean supportsAlterTableWithDropColumn() throws SQLException { return metaData.supportsAlterTableWithDropColumn(); }
    public boolean supportsBatchUpdates() throws SQLException { return metaData.supportsBatchUpdates(); }
    public boolean supportsCatalogsInDataManipulation() throws SQLException { return metaData.supportsCatalogsInDataManipulation(); }
    public boolean supportsCatalogsInIndexDefinitions() throws SQLException { return metaData.supportsCatalogsInIndexDefinitions(); }
    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { return metaData.supportsCatalogsInPrivilegeDefinitions(); }
    public boolean supportsCatalogsInProcedureCalls() throws SQLException { return metaData.supportsCatalogsInProcedureCalls(); }
    public boolean supportsCatalogsInTableDefinitions() throws SQLException { return metaData.supportsCatalogsInTableDefinitions(); }
    public boolean supportsColumnAliasing() throws SQLException { return metaData.supportsColumnAliasing(); }
    public boolean supportsConvert() throws SQLException { return metaData.supportsConvert(); }
    /**
     * a and b are java.sql.Types codes for the source and target type; the form without arguments
     * only asks whether CONVERT exists at all.
     */
    public boolean supportsConvert(int a, int b) throws SQLException { return metaData.supportsConvert(a, b); }
    public boolean supportsCoreSQLGrammar() throws SQLException { return metaData.supportsCoreSQLGrammar(); }
    public boolean supportsCorrelatedSubqueries() throws SQLException { return metaData.supportsCorrelatedSubqueries(); }
    public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { return metaData.supportsDataDefinitionAndDataManipulationTransactions(); }
    public boolean supportsDataManipulationTransactionsOnly() throws SQLException { return metaData.supportsDataManipulationTransactionsOnly(); }
    public boolean supportsDifferentTableCorrelationNames() throws SQLException { return metaData.supportsDifferentTableCorrelationNames(); }
    public boolean supportsExpressionsInOrderBy() throws SQLException { return metaData.supportsExpressionsInOrderBy(); }
    public boolean supportsExtendedSQLGrammar() throws SQLException { return metaData.supportsExtendedSQLGrammar(); }
    public boolean supportsFullOuterJoins() throws SQLException { return metaData.supportsFullOuterJoins(); }
    public boolean supportsGetGeneratedKeys() throws SQLException { return metaData.supportsGetGeneratedKeys(); }
    public boolean supportsGroupBy() throws SQLException { return metaData.supportsGroupBy(); }
    public boolean supportsGroupByBeyondSelect() throws SQLException { return metaData.supportsGroupByBeyondSelect(); }
    public boolean supportsGroupByUnrelated() throws SQLException { return metaData.supportsGroupByUnrelated(); }
    public boolean supportsIntegrityEnhancementFacility() throws SQLException { return metaData.supportsIntegrityEnhancementFacility(); }
    public boolean supportsLikeEscapeClause() throws SQLException { return metaData.supportsLikeEscapeClause(); }
    public boolean supportsLimitedOuterJoins() throws SQLException { return metaData.supportsLimitedOuterJoins(); }
    public boolean supportsMinimumSQLGrammar() throws SQLException { return metaData.supportsMinimumSQLGrammar(); }
    public boolean supportsMixedCaseIdentifiers() throws SQLException { return metaData.supportsMixedCaseIdentifiers(); }
    public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { return metaData.supportsMixedCaseQuotedIdentifiers(); }
    public boolean supportsMultipleOpenResults() throws SQLException { return metaData.supportsMultipleOpenResults(); }
    public boolean supportsMultipleResultSets() throws SQLException { return metaData.supportsMultipleResultSets(); }
    public boolean supportsMultipleTransactions() throws SQLException { return metaData.supportsMultipleTransactions(); }
    public boolean supportsNamedParameters() throws SQLException { return metaData.supportsNamedParameters(); }
    public boolean supportsNonNullableColumns() throws SQLException { return metaData.supportsNonNullableColumns(); }
    public boolean supportsOpenCursorsAcrossCommit() throws SQLException { return metaData.supportsOpenCursorsAcrossCommit(); }
    public boolean supportsOpenCursorsAcrossRollback() throws SQLException { return metaData.supportsOpenCursorsAcrossRollback(); }
    public boolean supportsOpenStatementsAcrossCommit() throws SQLException { return metaData.supportsOpenStatementsAcrossCommit(); }
    public boolean supportsOpenStatementsAcrossRollback() throws SQLException { return metaData.supportsOpenStatementsAcrossRollback(); }
    public boolean supportsOrderByUnrelated() throws SQLException { return metaData.supportsOrderByUnrelated(); }
    public boolean supportsOuterJoins() throws SQLException { return metaData.supportsOuterJoins(); }
    public boolean supportsPositionedDelete() throws SQLException { return metaData.supportsPositionedDelete(); }
    public boolean supportsPositionedUpdate() throws SQLException { return metaData.supportsPositionedUpdate(); }
    /**
     * a is a ResultSet type and b a concurrency such as ResultSet.CONCUR_READ_ONLY; the pair is
     * judged by the driver alone.
     */
    public boolean supportsResultSetConcurrency(int a, int b) throws SQLException { return metaData.supportsResultSetConcurrency(a, b); }
    /**
     * a is a holdability constant such as ResultSet.HOLD_CURSORS_OVER_COMMIT.
     */
    public boolean supportsResultSetHoldability(int a) throws SQLException { return metaData.supportsResultSetHoldability(a); }
    public boolean supportsResultSetType(int a) throws SQLException { return metaData.supportsResultSetType(a); }
    public boolean supportsSavepoints() throws SQLException { return metaData.supportsSavepoints(); }
    public boolean supportsSchemasInDataManipulation() throws SQLException { return metaData.supportsSchemasInDataManipulation(); }
    public boolean supportsSchemasInIndexDefinitions() throws SQLException { return metaData.supportsSchemasInIndexDefinitions(); }
    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { return metaData.supportsSchemasInPrivilegeDefinitions(); }
    public boolean supportsSchemasInProcedureCalls() throws SQLException { return metaData.supportsSchemasInProcedureCalls(); }
    public boolean supportsSchemasInTableDefinitions() throws SQLException { return metaData.supportsSchemasInTableDefinitions(); }
    public boolean supportsSelectForUpdate() throws SQLException { return metaData.supportsSelectForUpdate(); }
    public boolean supportsStatementPooling() throws SQLException { return metaData.supportsStatementPooling(); }
    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { return metaData.supportsStoredFunctionsUsingCallSyntax(); }
    public boolean supportsStoredProcedures() throws SQLException { return metaData.supportsStoredProcedures(); }
    public boolean supportsSubqueriesInComparisons() throws SQLException { return metaData.supportsSubqueriesInComparisons(); }
    public boolean supportsSubqueriesInExists() throws SQLException { return metaData.supportsSubqueriesInExists(); }
    public boolean supportsSubqueriesInIns() throws SQLException { return metaData.supportsSubqueriesInIns(); }
    public boolean supportsSubqueriesInQuantifieds() throws SQLException { return metaData.supportsSubqueriesInQuantifieds(); }
    public boolean supportsTableCorrelationNames() throws SQLException { return metaData.supportsTableCorrelationNames(); }
    /**
     * a is a Connection isolation constant such as Connection.TRANSACTION_READ_COMMITTED.
     */
    public boolean supportsTransactionIsolationLevel(int a) throws SQLException { return metaData.supportsTransactionIsolationLevel(a); }
    public boolean supportsTransactions() throws SQLException { return metaData.supportsTransactions(); }
    public boolean supportsUnion() throws SQLException { return metaData.supportsUnion(); }
    public boolean supportsUnionAll() throws SQLException { return metaData.supportsUnionAll(); }
    /**
     * Unwrap also goes to the driver's object, so asking for this wrapper class gets the driver's
     * answer, which by JDBC rule is an SQLException when it cannot supply that type.
     */
    public <T> T unwrap(Class<T> a) throws SQLException { return metaData.unwrap(a); }
    public boolean updatesAreDetected(int a) throws SQLException { return metaData.updatesAreDetected(a); }
    public boolean usesLocalFilePerTable() throws SQLException { return metaData.usesLocalFilePerTable(); }
    /**
     * Both local-file answers describe how the database stores tables on its own side, as the
     * driver reports it.
     */
    public boolean usesLocalFiles() throws SQLException { return metaData.usesLocalFiles(); }
}
