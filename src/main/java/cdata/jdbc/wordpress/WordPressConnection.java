/*
 * Holds one connection's local state (closed, read-only, catalog, schema, warnings) and hands
 * every statement and metadata request to the class factory of the ConnectionInitializer it builds
 * around itself. The short statement overloads fill in defaults and funnel into overloads that
 * first check the connection is open and then call the factory. Transactions, savepoints, LOBs,
 * client info and type maps are refused; auto-commit is fixed on and isolation fixed at
 * TRANSACTION_NONE. Closing only sets a flag, after which the factory methods and getMetaData
 * throw while the plain getters and setters still work.
 */
package cdata.jdbc.wordpress;

import IxtaRio.ConnectionInitializer;
import IxtaRio.QueryOptimizer;
import IxtaRio.ConnectionSettings;

import java.sql.*;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/** A connection to one WordPress site; its statements come from WordPressJDBCClassFactory. */
public class WordPressConnection implements Connection {
    /**
     * The one initializer given to every statement and metadata object created here; it carries
     * the settings and the class factory, and was given this connection when built.
     */
    private final ConnectionInitializer connInit;
    /**
     * Set by close and abort and never cleared again; checkOpen reads it.
     */
    private boolean closed;
    /**
     * Starts from the readonly setting and changes only through setReadOnly; it is reported by
     * isReadOnly.
     */
    private boolean readOnly;
    /**
     * Catalog starts null and schema starts from the schema setting. Both are stored for their
     * getters only, so setSchema does not change the schema WordPressDatabaseMetaData reads from
     * the settings.
     */
    private String catalog, schema;
    private SQLWarning warnings;

    public WordPressConnection(ConnectionSettings settings) {
        // The initializer gets this connection, its settings and a new WordPressJDBCClassFactory,
        // so that factory decides every statement, result set and metadata class.
        connInit = new ConnectionInitializer(this, settings, new WordPressJDBCClassFactory());
        // Boolean.parseBoolean gives true only for a case-insensitive "true"; a missing readonly
        // setting (null) or any other text leaves readOnly false.
        readOnly = Boolean.parseBoolean(settings.getProperty("readonly"));
        schema = settings.getProperty("schema");
    }

    public ConnectionInitializer getInitializer() { return connInit; }

    /**
     * Called first by each method that builds an object through the factory, so a closed
     * connection fails with SQLException before anything is created.
     */
    private void checkOpen() throws SQLException { if (closed) throw new SQLException("The connection is closed."); }

    /**
     * Defaults are TYPE_FORWARD_ONLY and CONCUR_READ_ONLY, then HOLD_CURSORS_OVER_COMMIT from the
     * next overload; createStatement() ends as createStatement(FORWARD_ONLY, READ_ONLY,
     * HOLD_CURSORS_OVER_COMMIT).
     */
    public Statement createStatement() throws SQLException { return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); }
    public Statement createStatement(int a, int b) throws SQLException { return createStatement(a, b, ResultSet.HOLD_CURSORS_OVER_COMMIT); }
    public Statement createStatement(int a, int b, int c) throws SQLException { checkOpen(); return connInit.getClassFactory().createStatement(connInit, a, b, c); }
    public PreparedStatement prepareStatement(String a) throws SQLException { return prepareStatement(a, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); }
    public PreparedStatement prepareStatement(String a, int b) throws SQLException { checkOpen(); return connInit.getClassFactory().createPreparedStatement(a, connInit, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT, b); }
    public PreparedStatement prepareStatement(String a, int b, int c) throws SQLException { return prepareStatement(a, b, c, ResultSet.HOLD_CURSORS_OVER_COMMIT); }
    /**
     * The full overload always asks the factory for NO_GENERATED_KEYS.
     */
    public PreparedStatement prepareStatement(String a, int b, int c, int d) throws SQLException { checkOpen(); return connInit.getClassFactory().createPreparedStatement(a, connInit, b, c, d, Statement.NO_GENERATED_KEYS); }
    public CallableStatement prepareCall(String a) throws SQLException { return prepareCall(a, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); }
    public CallableStatement prepareCall(String a, int b, int c) throws SQLException { return prepareCall(a, b, c, ResultSet.HOLD_CURSORS_OVER_COMMIT); }
    /**
     * Call text goes straight to the factory's createCallableStatement with the caller's type,
     * concurrency and holdability.
     */
    public CallableStatement prepareCall(String a, int b, int c, int d) throws SQLException { checkOpen(); return connInit.getClassFactory().createCallableStatement(a, connInit, b, c, d); }
    public DatabaseMetaData getMetaData() throws SQLException { checkOpen(); return connInit.getClassFactory().createDatabaseMetaData(connInit); }
    /**
     * Only flips the flag: statements already created keep their initializer and are not closed by
     * this method.
     */
    public void close() throws SQLException { closed = true; }
    public boolean isClosed() throws SQLException { return closed; }
    /**
     * A negative timeout is rejected, as JDBC requires; otherwise validity is just the closed
     * flag, checked without any request to the site, so every other timeout including 0 returns at
     * once.
     */
    public boolean isValid(int a) throws SQLException { if (a < 0) throw new SQLException("The timeout is negative."); return !closed; }
    /**
     * QueryOptimizer.nativeSql rewrites the text with this connection's settings; unlike the
     * factory methods this path does not call checkOpen.
     */
    public String nativeSQL(String a) throws SQLException { return QueryOptimizer.nativeSql(a, connInit.getSettings()); }
    // The site's REST API has no transactions: every statement commits as it runs.
    public boolean getAutoCommit() throws SQLException { return true; }
    /**
     * Turning auto-commit on is accepted as a no-op; only false is refused.
     */
    public void setAutoCommit(boolean a) throws SQLException { if (!a) throw new SQLFeatureNotSupportedException("Transactions are not supported."); }
    /**
     * commit and rollback always throw, in line with the JDBC rule that they are errors in
     * auto-commit mode.
     */
    public void commit() throws SQLException { throw new SQLException("The connection is in auto-commit mode."); }
    public void rollback() throws SQLException { throw new SQLException("The connection is in auto-commit mode."); }
    public int getTransactionIsolation() throws SQLException { return TRANSACTION_NONE; }
    /**
     * Only TRANSACTION_NONE is accepted, and accepting it changes nothing.
     */
    public void setTransactionIsolation(int a) throws SQLException { if (a != TRANSACTION_NONE) throw new SQLFeatureNotSupportedException("Transactions are not supported."); }
    public boolean isReadOnly() throws SQLException { return readOnly; }
    public void setReadOnly(boolean a) throws SQLException { readOnly = a; }
    public String getCatalog() throws SQLException { return catalog; }
    public void setCatalog(String a) throws SQLException { catalog = a; }
    public String getSchema() throws SQLException { return schema; }
    public void setSchema(String a) throws SQLException { schema = a; }
    public SQLWarning getWarnings() throws SQLException { return warnings; }
    public void clearWarnings() throws SQLException { warnings = null; }
    public int getHoldability() throws SQLException { return ResultSet.HOLD_CURSORS_OVER_COMMIT; }
    /**
     * Only the holdability getHoldability already reports is accepted, as a no-op.
     */
    public void setHoldability(int a) throws SQLException { if (a != ResultSet.HOLD_CURSORS_OVER_COMMIT) throw new SQLFeatureNotSupportedException(); }
    /**
     * Unwraps only to a type this object already is; there is no wrapped delegate behind it.
     */
    public <T> T unwrap(Class<T> a) throws SQLException { if (a.isInstance(this)) return a.cast(this); throw new SQLException("Not a wrapper for " + a.getName()); }
    public boolean isWrapperFor(Class<?> a) throws SQLException { return a.isInstance(this); }
    /**
     * Same effect as close: the executor is ignored and nothing runs on it.
     */
    public void abort(Executor a) throws SQLException { closed = true; }
    /**
     * Creating arrays, LOBs, structs and XML values always throws, as do the client info,
     * savepoint and type-map methods below.
     */
    public Array createArrayOf(String a, Object[] b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Blob createBlob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Clob createClob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public NClob createNClob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public SQLXML createSQLXML() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Struct createStruct(String a, Object[] b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Properties getClientInfo() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public String getClientInfo(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getNetworkTimeout() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Map<String, Class<?>> getTypeMap() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public PreparedStatement prepareStatement(String a, int[] b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public PreparedStatement prepareStatement(String a, String[] b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void releaseSavepoint(Savepoint a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void rollback(Savepoint a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * The client info setters throw SQLClientInfoException, the only checked type their signatures
     * allow, rather than SQLFeatureNotSupportedException.
     */
    public void setClientInfo(Properties a) throws SQLClientInfoException { throw new SQLClientInfoException(); }
    public void setClientInfo(String a, String b) throws SQLClientInfoException { throw new SQLClientInfoException(); }
    public void setNetworkTimeout(Executor a, int b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Savepoint setSavepoint() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Savepoint setSavepoint(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setTypeMap(Map<String, Class<?>> a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
