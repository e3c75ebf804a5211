/*
 * Implements a JDBC PreparedStatement that keeps its SQL text and a positional list of bound
 * values, and hands both to the inherited run on each execute. Setters box the value into params
 * through set; the stream, LOB, array, Calendar and several other setters throw
 * SQLFeatureNotSupportedException. Parameter metadata parses the SQL again to count the markers
 * and takes the types from the bound values.
 */
package IxtaRio;

import java.math.BigDecimal;
import java.io.*;
import java.net.URL;
import java.sql.*;
import java.sql.Date;
import java.util.*;

/** A statement with "?" parameters, bound by position before it runs. */
public class PreparedStatementBase extends StatementBase implements PreparedStatement {
    /**
     * Not rewritten here; every execute passes this same text.
     */
    protected final String sql;
    /**
     * Slot i - 1 holds parameter i; unset slots below the highest bound index are null, like an
     * explicit setNull.
     */
    protected final List<Object> params = new ArrayList<Object>();

    public PreparedStatementBase(String sql, ConnectionInitializer connInit, int rsType, int rsConcur, int rsHold, int autoKeys) throws SQLException {
        super(connInit, autoKeys, rsType, rsConcur, rsHold);
        this.sql = sql;
    }

    protected void set(int index, Object value) throws SQLException {
        checkOpen();
        // Only an index of 0 or below is rejected; there is no upper bound, and the list grows to
        // fit, so setInt(3, 7) on an empty list gives [null, null, 7].
        if (index < 1) throw new SQLException("The parameter index " + index + " is out of range.");
        while (params.size() < index) params.add(null);
        params.set(index - 1, value);
    }

    /**
     * Passes the live parameter list; a true result means the run produced a result set, which
     * executeQuery and executeUpdate rely on.
     */
    public boolean execute() throws SQLException { return run(sql, params); }
    /**
     * Returns the resultSet field the inherited run leaves, and throws when execute reports no
     * result set.
     */
    public ResultSet executeQuery() throws SQLException { if (!execute()) throw new SQLException("The statement returned no result set."); return resultSet; }
    /**
     * A statement that yields a result set is an error here; otherwise the inherited updateCount
     * is returned.
     */
    public int executeUpdate() throws SQLException { if (execute()) throw new SQLException("The statement returned a result set."); return updateCount; }
    /**
     * Empties the same list object that getParameterMetaData hands to ParameterContext, without
     * calling checkOpen.
     */
    public void clearParameters() throws SQLException { params.clear(); }
    /** One parameter a '?' of the statement; its type is the type of the value bound to it. */
    public ParameterMetaData getParameterMetaData() throws SQLException {
        List<ParameterDefinition> parameters = new ArrayList<ParameterDefinition>();
        // Parses the SQL again on each call with the null (driver) dialect and adds one IN
        // definition of type OTHER per '?' marker; a parse failure surfaces as the DriverException
        // that parse throws.
        for (ConstantNode marker : ParsedStatement.parse(sql, null).getParameters()) parameters.add(new ParameterDefinition(null, Types.OTHER, ParameterMetaData.parameterModeIn));
        // ParameterContext holds this same params list, not a copy, so the context sees values
        // bound or cleared later.
        return connInit.getClassFactory().createPreparedParameterMetaData(parameters, new ParameterContext(params));
    }
    /**
     * The SQL type argument is ignored; null is stored whatever the type.
     */
    public void setNull(int a, int b) throws SQLException { set(a, null); }
    public void setNull(int a, int b, String c) throws SQLException { set(a, null); }
    /**
     * Primitives are boxed, so type lookups later see Boolean, Byte, Short, Integer, Long, Float
     * or Double.
     */
    public void setBoolean(int a, boolean b) throws SQLException { set(a, b); }
    public void setByte(int a, byte b) throws SQLException { set(a, b); }
    public void setShort(int a, short b) throws SQLException { set(a, b); }
    public void setInt(int a, int b) throws SQLException { set(a, b); }
    public void setLong(int a, long b) throws SQLException { set(a, b); }
    /**
     * A Float maps to DOUBLE in the metadata, having no case of its own.
     */
    public void setFloat(int a, float b) throws SQLException { set(a, b); }
    public void setDouble(int a, double b) throws SQLException { set(a, b); }
    public void setBigDecimal(int a, BigDecimal b) throws SQLException { set(a, b); }
    public void setString(int a, String b) throws SQLException { set(a, b); }
    public void setNString(int a, String b) throws SQLException { set(a, b); }
    public void setBytes(int a, byte[] b) throws SQLException { set(a, b); }
    /**
     * Date is java.sql.Date through the explicit import, which takes precedence over the on-demand
     * java.util import.
     */
    public void setDate(int a, Date b) throws SQLException { set(a, b); }
    public void setTime(int a, Time b) throws SQLException { set(a, b); }
    public void setTimestamp(int a, Timestamp b) throws SQLException { set(a, b); }
    public void setObject(int a, Object b) throws SQLException { set(a, b); }
    /**
     * targetSqlType is ignored; the value is stored as given.
     */
    public void setObject(int a, Object b, int c) throws SQLException { set(a, b); }
    public void addBatch() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Result metadata is not available, before execution or after it.
     */
    public ResultSetMetaData getMetaData() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setArray(int a, Array b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setAsciiStream(int a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setAsciiStream(int a, InputStream b, int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setAsciiStream(int a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setBinaryStream(int a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setBinaryStream(int a, InputStream b, int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setBinaryStream(int a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setBlob(int a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setBlob(int a, Blob b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setBlob(int a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setCharacterStream(int a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setCharacterStream(int a, Reader b, int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setCharacterStream(int a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setClob(int a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setClob(int a, Clob b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setClob(int a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * The Calendar variants throw, while the plain setDate, setTime and setTimestamp store the
     * value.
     */
    public void setDate(int a, Date b, Calendar c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setNCharacterStream(int a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setNCharacterStream(int a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setNClob(int a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setNClob(int a, NClob b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setNClob(int a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * The form with a scale throws, unlike the two- and three-argument setObject.
     */
    public void setObject(int a, Object b, int c, int d) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setRef(int a, Ref b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setRowId(int a, RowId b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setSQLXML(int a, SQLXML b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setTime(int a, Time b, Calendar c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setTimestamp(int a, Timestamp b, Calendar c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setURL(int a, URL b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Deprecated unicode streams are refused, like every other stream setter here.
     */
    public void setUnicodeStream(int a, InputStream b, int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
