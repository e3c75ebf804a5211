/*
 * Implements java.sql.Statement by passing each call and its arguments straight to the one
 * Statement given at construction and returning that statement's result unchanged. Exceptions from
 * it pass through as they are. The wrapper keeps no state of its own, so every setting, batch,
 * result set and warning lives in the inner statement. Since the class and its methods are not
 * final, a subclass can override single methods to change one behaviour.
 */
package IxtaRio;

import java.io.*;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.*;

/** A plain delegate to the driver's Statement. */
public class StatementWrapper implements Statement {
    /**
     * The statement that every call goes to; it is set once and never replaced.
     */
    private final Statement statement;

    /**
     * No null check is made, so a null statement fails only at the first call, with a
     * NullPointerException.
     */
    public StatementWrapper(Statement statement) { this.statement = statement; }

    /**
     * Batched SQL is held by the inner statement until executeBatch or clearBatch.
     */
    public void addBatch(String a) throws SQLException { statement.addBatch(a); }
    public void cancel() throws SQLException { statement.cancel(); }
    public void clearBatch() throws SQLException { statement.clearBatch(); }
    public void clearWarnings() throws SQLException { statement.clearWarnings(); }
    /**
     * Closing the wrapper closes the inner statement; isClosed then reports the inner statement's
     * state, since there is no closed flag here.
     */
    public void close() throws SQLException { statement.close(); }
    public void closeOnCompletion() throws SQLException { statement.closeOnCompletion(); }
    public boolean execute(String a) throws SQLException { return statement.execute(a); }
    /**
     * In JDBC, the int[] and String[] forms name the columns whose generated keys are wanted, and
     * the int form takes Statement.RETURN_GENERATED_KEYS or NO_GENERATED_KEYS.
     */
    public boolean execute(String a, int[] b) throws SQLException { return statement.execute(a, b); }
    public boolean execute(String a, String[] b) throws SQLException { return statement.execute(a, b); }
    public boolean execute(String a, int b) throws SQLException { return statement.execute(a, b); }
    public int[] executeBatch() throws SQLException { return statement.executeBatch(); }
    public ResultSet executeQuery(String a) throws SQLException { return statement.executeQuery(a); }
    public int executeUpdate(String a) throws SQLException { return statement.executeUpdate(a); }
    public int executeUpdate(String a, int[] b) throws SQLException { return statement.executeUpdate(a, b); }
    public int executeUpdate(String a, String[] b) throws SQLException { return statement.executeUpdate(a, b); }
    public int executeUpdate(String a, int b) throws SQLException { return statement.executeUpdate(a, b); }
    /**
     * Returns the connection as the inner statement reports it.
     */
    public Connection getConnection() throws SQLException { return statement.getConnection(); }
    public int getFetchDirection() throws SQLException { return statement.getFetchDirection(); }
    public int getFetchSize() throws SQLException { return statement.getFetchSize(); }
    /**
     * Keys come from the inner statement's last execute or executeUpdate that asked for them.
     */
    public ResultSet getGeneratedKeys() throws SQLException { return statement.getGeneratedKeys(); }
    public int getMaxFieldSize() throws SQLException { return statement.getMaxFieldSize(); }
    public int getMaxRows() throws SQLException { return statement.getMaxRows(); }
    public boolean getMoreResults() throws SQLException { return statement.getMoreResults(); }
    /**
     * The int is one of Statement's CLOSE_CURRENT_RESULT, KEEP_CURRENT_RESULT or CLOSE_ALL_RESULTS
     * flags.
     */
    public boolean getMoreResults(int a) throws SQLException { return statement.getMoreResults(a); }
    public int getQueryTimeout() throws SQLException { return statement.getQueryTimeout(); }
    public ResultSet getResultSet() throws SQLException { return statement.getResultSet(); }
    public int getResultSetConcurrency() throws SQLException { return statement.getResultSetConcurrency(); }
    public int getResultSetHoldability() throws SQLException { return statement.getResultSetHoldability(); }
    public int getResultSetType() throws SQLException { return statement.getResultSetType(); }
    public int getUpdateCount() throws SQLException { return statement.getUpdateCount(); }
    public SQLWarning getWarnings() throws SQLException { return statement.getWarnings(); }
    public boolean isCloseOnCompletion() throws SQLException { return statement.isCloseOnCompletion(); }
    public boolean isClosed() throws SQLException { return statement.isClosed(); }
    public boolean isPoolable() throws SQLException { return statement.isPoolable(); }
    /**
     * Both wrapper methods ask only the inner statement, so a request for StatementWrapper itself
     * is answered by the inner statement, not by this object.
     */
    public boolean isWrapperFor(Class<?> a) throws SQLException { return statement.isWrapperFor(a); }
    public void setCursorName(String a) throws SQLException { statement.setCursorName(a); }
    public void setEscapeProcessing(boolean a) throws SQLException { statement.setEscapeProcessing(a); }
    public void setFetchDirection(int a) throws SQLException { statement.setFetchDirection(a); }
    public void setFetchSize(int a) throws SQLException { statement.setFetchSize(a); }
    public void setMaxFieldSize(int a) throws SQLException { statement.setMaxFieldSize(a); }
    public void setMaxRows(int a) throws SQLException { statement.setMaxRows(a); }
    public void setPoolable(boolean a) throws SQLException { statement.setPoolable(a); }
    /**
     * The timeout is in seconds, and 0 means no limit, as JDBC defines it.
     */
    public void setQueryTimeout(int a) throws SQLException { statement.setQueryTimeout(a); }
    public <T> T unwrap(Class<T> a) throws SQLException { return statement.unwrap(a); }
}
