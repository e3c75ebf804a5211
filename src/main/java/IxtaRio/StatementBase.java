package IxtaRio;

import java.io.*;
import java.net.URL;
import java.sql.*;
import java.util.*;
import java.util.ArrayList;
import java.util.List;

/** A statement: hands its SQL to the connection's engine and keeps what comes back. */
public class StatementBase implements Statement {
    protected final ConnectionInitializer connInit;
    private final int rsType, rsConcur, rsHold;
    protected ResultSet resultSet;
    protected int updateCount = -1;
    private int maxRows, queryTimeout, fetchSize;
    private boolean closed, poolable, closeOnCompletion;

    public StatementBase(ConnectionInitializer connInit, int autoKeys, int rsType, int rsConcur, int rsHold) throws SQLException {
        this.connInit = connInit;
        this.rsType = rsType;
        this.rsConcur = rsConcur;
        this.rsHold = rsHold;
    }

    protected void checkOpen() throws SQLException { if (closed) throw new SQLException("The statement is closed."); }

    /** Runs the SQL with its parameters; the rows, or the update count, wait for the getters. */
    protected boolean run(String sql, List<Object> params) throws SQLException {
        checkOpen();
        if (resultSet != null) resultSet.close();
        resultSet = null;
        ResultRows rows = connInit.execute(sql, params);
        if (maxRows > 0 && rows.rows.size() > maxRows) rows.rows = rows.rows.subList(0, maxRows);
        updateCount = rows.columns == null ? rows.updateCount : -1;
        if (rows.columns != null) resultSet = createResultSet(rows);
        return resultSet != null;
    }

    protected ResultSet createResultSet(ResultRows rows) throws SQLException { return connInit.getClassFactory().createResultSet(rows, connInit); }

    public boolean execute(String a) throws SQLException { return run(a, new ArrayList<Object>()); }
    public boolean execute(String a, int b) throws SQLException { return execute(a); }
    public ResultSet executeQuery(String a) throws SQLException { if (!execute(a)) throw new SQLException("The statement returned no result set."); return resultSet; }
    public int executeUpdate(String a) throws SQLException { if (execute(a)) throw new SQLException("The statement returned a result set."); return updateCount; }
    public int executeUpdate(String a, int b) throws SQLException { return executeUpdate(a); }
    public ResultSet getResultSet() throws SQLException { return resultSet; }
    public int getUpdateCount() throws SQLException { return updateCount; }
    public boolean getMoreResults() throws SQLException { return getMoreResults(CLOSE_CURRENT_RESULT); }
    public boolean getMoreResults(int a) throws SQLException { if (resultSet != null && a != KEEP_CURRENT_RESULT) resultSet.close(); resultSet = null; updateCount = -1; return false; }
    public int getMaxRows() throws SQLException { return maxRows; }
    public void setMaxRows(int a) throws SQLException { if (a < 0) throw new SQLException("The row limit is negative."); maxRows = a; }
    public int getQueryTimeout() throws SQLException { return queryTimeout; }
    public void setQueryTimeout(int a) throws SQLException { if (a < 0) throw new SQLException("The timeout is negative."); queryTimeout = a; }
    public int getFetchSize() throws SQLException { return fetchSize; }
    public void setFetchSize(int a) throws SQLException { if (a < 0) throw new SQLException("The fetch size is negative."); fetchSize = a; }
    public int getFetchDirection() throws SQLException { return ResultSet.FETCH_FORWARD; }
    public void setFetchDirection(int a) throws SQLException { if (a != ResultSet.FETCH_FORWARD) throw new SQLFeatureNotSupportedException(); }
    public int getResultSetType() throws SQLException { return rsType; }
    public int getResultSetConcurrency() throws SQLException { return rsConcur; }
    public int getResultSetHoldability() throws SQLException { return rsHold; }
    public Connection getConnection() throws SQLException { return connInit.getConnection(); }
    public void close() throws SQLException { if (resultSet != null) resultSet.close(); closed = true; }
    public boolean isClosed() throws SQLException { return closed; }
    public SQLWarning getWarnings() throws SQLException { return null; }
    public void clearWarnings() throws SQLException { }
    public void setEscapeProcessing(boolean a) throws SQLException { }
    public boolean isPoolable() throws SQLException { return poolable; }
    public void setPoolable(boolean a) throws SQLException { poolable = a; }
    public void closeOnCompletion() throws SQLException { closeOnCompletion = true; }
    public boolean isCloseOnCompletion() throws SQLException { return closeOnCompletion; }
    public <T> T unwrap(Class<T> a) throws SQLException { if (a.isInstance(this)) return a.cast(this); throw new SQLException("Not a wrapper for " + a.getName()); }
    public boolean isWrapperFor(Class<?> a) throws SQLException { return a.isInstance(this); }
    public void addBatch(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void cancel() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void clearBatch() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean execute(String a, int[] b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean execute(String a, String[] b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int[] executeBatch() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int executeUpdate(String a, int[] b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int executeUpdate(String a, String[] b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public ResultSet getGeneratedKeys() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getMaxFieldSize() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setCursorName(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setMaxFieldSize(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
