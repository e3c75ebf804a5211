/*
 * Forwards each PreparedStatement call to the driver's statement it wraps, with the same
 * arguments, returning its result and letting its SQLException pass out unchanged. The same object
 * also goes to the superclass constructor, so the inherited methods and these ones are given one
 * driver statement.
 */
package IxtaRio;

import java.io.*;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.*;
import java.sql.Date;

/** A plain delegate to the driver's PreparedStatement. */
public class PreparedStatementWrapper extends StatementWrapper implements PreparedStatement {
    /**
     * The driver's statement that every method here calls; it is set once, in the constructor.
     */
    private final PreparedStatement prepared;

    public PreparedStatementWrapper(PreparedStatement prepared) { super(prepared); this.prepared = prepared; }

    /**
     * Adds the parameter values set so far to the driver's batch; under JDBC the batch runs with
     * executeBatch, and the values stay set for the next row unless they are cleared or
     * overwritten.
     */
    public void addBatch() throws SQLException { prepared.addBatch(); }
    /**
     * Drops all parameter values at once; under JDBC values otherwise stay set across executions,
     * so a caller that reuses the statement calls this or sets every index again.
     */
    public void clearParameters() throws SQLException { prepared.clearParameters(); }
    /**
     * True when the first result is a ResultSet, false for an update count or no result, as JDBC
     * defines it.
     */
    public boolean execute() throws SQLException { return prepared.execute(); }
    public ResultSet executeQuery() throws SQLException { return prepared.executeQuery(); }
    public int executeUpdate() throws SQLException { return prepared.executeUpdate(); }
    /**
     * JDBC lets a driver return null here when it cannot describe the columns before the statement
     * runs.
     */
    public ResultSetMetaData getMetaData() throws SQLException { return prepared.getMetaData(); }
    public ParameterMetaData getParameterMetaData() throws SQLException { return prepared.getParameterMetaData(); }
    public void setArray(int a, Array b) throws SQLException { prepared.setArray(a, b); }
    public void setAsciiStream(int a, InputStream b) throws SQLException { prepared.setAsciiStream(a, b); }
    /**
     * In every setter the first argument is the 1-based parameter index of JDBC; the int and long
     * overloads here both pass the stream's length in bytes.
     */
    public void setAsciiStream(int a, InputStream b, int c) throws SQLException { prepared.setAsciiStream(a, b, c); }
    public void setAsciiStream(int a, InputStream b, long c) throws SQLException { prepared.setAsciiStream(a, b, c); }
    public void setBigDecimal(int a, BigDecimal b) throws SQLException { prepared.setBigDecimal(a, b); }
    /**
     * Without a length, the driver reads the stream to its end.
     */
    public void setBinaryStream(int a, InputStream b) throws SQLException { prepared.setBinaryStream(a, b); }
    public void setBinaryStream(int a, InputStream b, int c) throws SQLException { prepared.setBinaryStream(a, b, c); }
    public void setBinaryStream(int a, InputStream b, long c) throws SQLException { prepared.setBinaryStream(a, b, c); }
    public void setBlob(int a, InputStream b) throws SQLException { prepared.setBlob(a, b); }
    public void setBlob(int a, Blob b) throws SQLException { prepared.setBlob(a, b); }
    public void setBlob(int a, InputStream b, long c) throws SQLException { prepared.setBlob(a, b, c); }
    public void setBoolean(int a, boolean b) throws SQLException { prepared.setBoolean(a, b); }
    public void setByte(int a, byte b) throws SQLException { prepared.setByte(a, b); }
    public void setBytes(int a, byte[] b) throws SQLException { prepared.setBytes(a, b); }
    /**
     * For character streams the length counts characters, not bytes.
     */
    public void setCharacterStream(int a, Reader b) throws SQLException { prepared.setCharacterStream(a, b); }
    public void setCharacterStream(int a, Reader b, int c) throws SQLException { prepared.setCharacterStream(a, b, c); }
    public void setCharacterStream(int a, Reader b, long c) throws SQLException { prepared.setCharacterStream(a, b, c); }
    public void setClob(int a, Reader b) throws SQLException { prepared.setClob(a, b); }
    public void setClob(int a, Clob b) throws SQLException { prepared.setClob(a, b); }
    public void setClob(int a, Reader b, long c) throws SQLException { prepared.setClob(a, b, c); }
    public void setDate(int a, Date b) throws SQLException { prepared.setDate(a, b); }
    public void setDate(int a, Date b, Calendar c) throws SQLException { prepared.setDate(a, b, c); }
    public void setDouble(int a, double b) throws SQLException { prepared.setDouble(a, b); }
    public void setFloat(int a, float b) throws SQLException { prepared.setFloat(a, b); }
    public void setInt(int a, int b) throws SQLException { prepared.setInt(a, b); }
    public void setLong(int a, long b) throws SQLException { prepared.setLong(a, b); }
    public void setNCharacterStream(int a, Reader b) throws SQLException { prepared.setNCharacterStream(a, b); }
    public void setNCharacterStream(int a, Reader b, long c) throws SQLException { prepared.setNCharacterStream(a, b, c); }
    public void setNClob(int a, Reader b) throws SQLException { prepared.setNClob(a, b); }
    public void setNClob(int a, NClob b) throws SQLException { prepared.setNClob(a, b); }
    public void setNClob(int a, Reader b, long c) throws SQLException { prepared.setNClob(a, b, c); }
    public void setNString(int a, String b) throws SQLException { prepared.setNString(a, b); }
    /**
     * b is the SQL type code from java.sql.Types for the null value.
     */
    public void setNull(int a, int b) throws SQLException { prepared.setNull(a, b); }
    /**
     * c is the fully qualified type name, which JDBC uses for user-defined and REF types.
     */
    public void setNull(int a, int b, String c) throws SQLException { prepared.setNull(a, b, c); }
    /**
     * Without a target type, the driver picks the SQL type from the Java class of b.
     */
    public void setObject(int a, Object b) throws SQLException { prepared.setObject(a, b); }
    public void setObject(int a, Object b, int c) throws SQLException { prepared.setObject(a, b, c); }
    /**
     * d is the scale for DECIMAL and NUMERIC targets, or the length for stream and reader values,
     * as JDBC defines it.
     */
    public void setObject(int a, Object b, int c, int d) throws SQLException { prepared.setObject(a, b, c, d); }
    public void setRef(int a, Ref b) throws SQLException { prepared.setRef(a, b); }
    public void setRowId(int a, RowId b) throws SQLException { prepared.setRowId(a, b); }
    public void setSQLXML(int a, SQLXML b) throws SQLException { prepared.setSQLXML(a, b); }
    public void setShort(int a, short b) throws SQLException { prepared.setShort(a, b); }
    public void setString(int a, String b) throws SQLException { prepared.setString(a, b); }
    public void setTime(int a, Time b) throws SQLException { prepared.setTime(a, b); }
    public void setTime(int a, Time b, Calendar c) throws SQLException { prepared.setTime(a, b, c); }
    public void setTimestamp(int a, Timestamp b) throws SQLException { prepared.setTimestamp(a, b); }
    public void setTimestamp(int a, Timestamp b, Calendar c) throws SQLException { prepared.setTimestamp(a, b, c); }
    public void setURL(int a, URL b) throws SQLException { prepared.setURL(a, b); }
    public void setUnicodeStream(int a, InputStream b, int c) throws SQLException { prepared.setUnicodeStream(a, b, c); }
}
