/*
 * Forwards every Connection call to the physical connection it wraps, except close. Instead of
 * closing, close reports event 1, with no exception, to the owning pooled connection. The physical
 * connection therefore stays open past each wrapper. State changed through the wrapper, such as
 * auto-commit, isolation, catalog, schema, read-only, holdability or the type map, stays on that
 * connection, because nothing here resets it. The wrapper keeps no closed flag of its own.
 */
package IxtaRio;

import java.io.*;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.*;
import java.util.concurrent.Executor;

import cdata.jdbc.wordpress.WordPressPooledConnection;

/** The logical connection that a pooled connection hands out. */
public class ConnectionWrapper implements Connection {
    /**
     * The physical connection that receives every forwarded call; this class never closes it.
     */
    private final Connection connection;
    /**
     * The pooled connection that close reports to; close is the only place this field is used.
     */
    private final WordPressPooledConnection pooled;

    /**
     * Neither argument is checked for null. A null shows up as a NullPointerException on the first
     * forwarded call or on close.
     */
    public ConnectionWrapper(Connection connection, WordPressPooledConnection pooled) { this.connection = connection; this.pooled = pooled; }

    /** Hands the physical connection back to the pool: it stays open. */
    public void close() throws SQLException { pooled.fireConnectionEvent(1, null); }
    /**
     * Reports the physical connection's state. After close on this wrapper it still returns false
     * while that connection is open, and later calls through the wrapper still reach it.
     */
    public boolean isClosed() throws SQLException { return connection.isClosed(); }

    /**
     * Unlike close, abort goes straight to the physical connection, so it ends that connection
     * itself rather than handing it back.
     */
    public void abort(Executor a) throws SQLException { connection.abort(a); }
    public void clearWarnings() throws SQLException { connection.clearWarnings(); }
    /**
     * Transaction calls act on the physical connection directly; with auto-commit off, work not
     * committed before close stays pending on it.
     */
    public void commit() throws SQLException { connection.commit(); }
    public Array createArrayOf(String a, Object[] b) throws SQLException { return connection.createArrayOf(a, b); }
    public Blob createBlob() throws SQLException { return connection.createBlob(); }
    public Clob createClob() throws SQLException { return connection.createClob(); }
    public NClob createNClob() throws SQLException { return connection.createNClob(); }
    public SQLXML createSQLXML() throws SQLException { return connection.createSQLXML(); }
    /**
     * Statements are created on the physical connection and returned unwrapped; closing this
     * wrapper does nothing to them itself.
     */
    public Statement createStatement() throws SQLException { return connection.createStatement(); }
    public Statement createStatement(int a, int b) throws SQLException { return connection.createStatement(a, b); }
    public Statement createStatement(int a, int b, int c) throws SQLException { return connection.createStatement(a, b, c); }
    public Struct createStruct(String a, Object[] b) throws SQLException { return connection.createStruct(a, b); }
    public boolean getAutoCommit() throws SQLException { return connection.getAutoCommit(); }
    public String getCatalog() throws SQLException { return connection.getCatalog(); }
    public Properties getClientInfo() throws SQLException { return connection.getClientInfo(); }
    public String getClientInfo(String a) throws SQLException { return connection.getClientInfo(a); }
    public int getHoldability() throws SQLException { return connection.getHoldability(); }
    public DatabaseMetaData getMetaData() throws SQLException { return connection.getMetaData(); }
    public int getNetworkTimeout() throws SQLException { return connection.getNetworkTimeout(); }
    public String getSchema() throws SQLException { return connection.getSchema(); }
    public int getTransactionIsolation() throws SQLException { return connection.getTransactionIsolation(); }
    public Map<String, Class<?>> getTypeMap() throws SQLException { return connection.getTypeMap(); }
    public SQLWarning getWarnings() throws SQLException { return connection.getWarnings(); }
    public boolean isReadOnly() throws SQLException { return connection.isReadOnly(); }
    public boolean isValid(int a) throws SQLException { return connection.isValid(a); }
    /**
     * isWrapperFor and unwrap consult only the physical connection, so they answer about its types
     * rather than about this wrapper's own class.
     */
    public boolean isWrapperFor(Class<?> a) throws SQLException { return connection.isWrapperFor(a); }
    public String nativeSQL(String a) throws SQLException { return connection.nativeSQL(a); }
    public CallableStatement prepareCall(String a) throws SQLException { return connection.prepareCall(a); }
    public CallableStatement prepareCall(String a, int b, int c) throws SQLException { return connection.prepareCall(a, b, c); }
    public CallableStatement prepareCall(String a, int b, int c, int d) throws SQLException { return connection.prepareCall(a, b, c, d); }
    public PreparedStatement prepareStatement(String a) throws SQLException { return connection.prepareStatement(a); }
    public PreparedStatement prepareStatement(String a, int[] b) throws SQLException { return connection.prepareStatement(a, b); }
    public PreparedStatement prepareStatement(String a, String[] b) throws SQLException { return connection.prepareStatement(a, b); }
    public PreparedStatement prepareStatement(String a, int b) throws SQLException { return connection.prepareStatement(a, b); }
    public PreparedStatement prepareStatement(String a, int b, int c) throws SQLException { return connection.prepareStatement(a, b, c); }
    public PreparedStatement prepareStatement(String a, int b, int c, int d) throws SQLException { return connection.prepareStatement(a, b, c, d); }
    public void releaseSavepoint(Savepoint a) throws SQLException { connection.releaseSavepoint(a); }
    public void rollback() throws SQLException { connection.rollback(); }
    public void rollback(Savepoint a) throws SQLException { connection.rollback(a); }
    /**
     * Setters change the physical connection's state, which close leaves in place for whoever uses
     * it next.
     */
    public void setAutoCommit(boolean a) throws SQLException { connection.setAutoCommit(a); }
    public void setCatalog(String a) throws SQLException { connection.setCatalog(a); }
    public void setClientInfo(Properties a) throws SQLClientInfoException { connection.setClientInfo(a); }
    public void setClientInfo(String a, String b) throws SQLClientInfoException { connection.setClientInfo(a, b); }
    public void setHoldability(int a) throws SQLException { connection.setHoldability(a); }
    /**
     * A network timeout set here also persists on the physical connection after close.
     */
    public void setNetworkTimeout(Executor a, int b) throws SQLException { connection.setNetworkTimeout(a, b); }
    public void setReadOnly(boolean a) throws SQLException { connection.setReadOnly(a); }
    public Savepoint setSavepoint() throws SQLException { return connection.setSavepoint(); }
    public Savepoint setSavepoint(String a) throws SQLException { return connection.setSavepoint(a); }
    public void setSchema(String a) throws SQLException { connection.setSchema(a); }
    public void setTransactionIsolation(int a) throws SQLException { connection.setTransactionIsolation(a); }
    public void setTypeMap(Map<String, Class<?>> a) throws SQLException { connection.setTypeMap(a); }
    /**
     * The physical connection alone decides which types it can be unwrapped to.
     */
    public <T> T unwrap(Class<T> a) throws SQLException { return connection.unwrap(a); }
}
