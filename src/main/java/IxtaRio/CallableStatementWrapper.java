/*
 * Implements CallableStatement by forwarding each method declared here to the wrapped statement
 * with the same arguments and returning its result unchanged, so any SQLException it throws
 * reaches the caller as is. The same object is passed to the superclass, which serves the
 * PreparedStatement side. Calls made through either layer therefore work on one underlying
 * statement and share its state, such as registered OUT parameters and the last-read null flag.
 */
package IxtaRio;

import java.io.*;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.*;
import java.sql.Date;

/** A plain delegate to the driver's CallableStatement. */
public class CallableStatementWrapper extends PreparedStatementWrapper implements CallableStatement {
    /**
     * Kept with its CallableStatement type so the OUT-parameter and named-parameter calls below
     * need no cast.
     */
    private final CallableStatement callable;

    /**
     * This field and the superclass are given the same statement object.
     */
    public CallableStatementWrapper(CallableStatement callable) { super(callable); this.callable = callable; }

    /**
     * Getters taking an int address a parameter by its 1-based position in the call, and those
     * taking a String address it by the parameter's name, as JDBC defines them. The value read is
     * that of a registered OUT or INOUT parameter after execution.
     */
    public Array getArray(String a) throws SQLException { return callable.getArray(a); }
    public Array getArray(int a) throws SQLException { return callable.getArray(a); }
    public BigDecimal getBigDecimal(String a) throws SQLException { return callable.getBigDecimal(a); }
    public BigDecimal getBigDecimal(int a) throws SQLException { return callable.getBigDecimal(a); }
    /**
     * The two-int form is JDBC's older getter, whose second argument is the scale of the returned
     * value.
     */
    public BigDecimal getBigDecimal(int a, int b) throws SQLException { return callable.getBigDecimal(a, b); }
    public Blob getBlob(String a) throws SQLException { return callable.getBlob(a); }
    public Blob getBlob(int a) throws SQLException { return callable.getBlob(a); }
    /**
     * Under JDBC, primitive getters return false or zero for an SQL NULL, so callers can tell that
     * case apart only by calling wasNull afterwards.
     */
    public boolean getBoolean(String a) throws SQLException { return callable.getBoolean(a); }
    public boolean getBoolean(int a) throws SQLException { return callable.getBoolean(a); }
    public byte getByte(String a) throws SQLException { return callable.getByte(a); }
    public byte getByte(int a) throws SQLException { return callable.getByte(a); }
    /**
     * Nothing is copied here, so whether the returned array is shared depends on the wrapped
     * statement.
     */
    public byte[] getBytes(String a) throws SQLException { return callable.getBytes(a); }
    public byte[] getBytes(int a) throws SQLException { return callable.getBytes(a); }
    public Reader getCharacterStream(String a) throws SQLException { return callable.getCharacterStream(a); }
    public Reader getCharacterStream(int a) throws SQLException { return callable.getCharacterStream(a); }
    public Clob getClob(String a) throws SQLException { return callable.getClob(a); }
    public Clob getClob(int a) throws SQLException { return callable.getClob(a); }
    /**
     * Without a Calendar, the date, time and timestamp getters use the driver's default zone
     * handling. The Calendar forms pass the zone that JDBC uses to build the value.
     */
    public Date getDate(String a) throws SQLException { return callable.getDate(a); }
    public Date getDate(int a) throws SQLException { return callable.getDate(a); }
    public Date getDate(String a, Calendar b) throws SQLException { return callable.getDate(a, b); }
    public Date getDate(int a, Calendar b) throws SQLException { return callable.getDate(a, b); }
    public double getDouble(String a) throws SQLException { return callable.getDouble(a); }
    public double getDouble(int a) throws SQLException { return callable.getDouble(a); }
    public float getFloat(String a) throws SQLException { return callable.getFloat(a); }
    public float getFloat(int a) throws SQLException { return callable.getFloat(a); }
    public int getInt(String a) throws SQLException { return callable.getInt(a); }
    public int getInt(int a) throws SQLException { return callable.getInt(a); }
    public long getLong(String a) throws SQLException { return callable.getLong(a); }
    public long getLong(int a) throws SQLException { return callable.getLong(a); }
    /**
     * The N-prefixed getters are JDBC's national-character forms and are forwarded the same way as
     * their plain counterparts.
     */
    public Reader getNCharacterStream(String a) throws SQLException { return callable.getNCharacterStream(a); }
    public Reader getNCharacterStream(int a) throws SQLException { return callable.getNCharacterStream(a); }
    public NClob getNClob(String a) throws SQLException { return callable.getNClob(a); }
    public NClob getNClob(int a) throws SQLException { return callable.getNClob(a); }
    public String getNString(String a) throws SQLException { return callable.getNString(a); }
    public String getNString(int a) throws SQLException { return callable.getNString(a); }
    /**
     * The one-argument getObject leaves the Java type to the driver's mapping. The Class form asks
     * for a conversion to that class, and the Map form supplies a type map for user-defined SQL
     * types.
     */
    public Object getObject(String a) throws SQLException { return callable.getObject(a); }
    public Object getObject(int a) throws SQLException { return callable.getObject(a); }
    public <T> T getObject(String a, Class<T> b) throws SQLException { return callable.getObject(a, b); }
    public Object getObject(String a, Map<String, Class<?>> b) throws SQLException { return callable.getObject(a, b); }
    public <T> T getObject(int a, Class<T> b) throws SQLException { return callable.getObject(a, b); }
    public Object getObject(int a, Map<String, Class<?>> b) throws SQLException { return callable.getObject(a, b); }
    public Ref getRef(String a) throws SQLException { return callable.getRef(a); }
    public Ref getRef(int a) throws SQLException { return callable.getRef(a); }
    public RowId getRowId(String a) throws SQLException { return callable.getRowId(a); }
    public RowId getRowId(int a) throws SQLException { return callable.getRowId(a); }
    public SQLXML getSQLXML(String a) throws SQLException { return callable.getSQLXML(a); }
    public SQLXML getSQLXML(int a) throws SQLException { return callable.getSQLXML(a); }
    public short getShort(String a) throws SQLException { return callable.getShort(a); }
    public short getShort(int a) throws SQLException { return callable.getShort(a); }
    public String getString(String a) throws SQLException { return callable.getString(a); }
    public String getString(int a) throws SQLException { return callable.getString(a); }
    public Time getTime(String a) throws SQLException { return callable.getTime(a); }
    public Time getTime(int a) throws SQLException { return callable.getTime(a); }
    public Time getTime(String a, Calendar b) throws SQLException { return callable.getTime(a, b); }
    public Time getTime(int a, Calendar b) throws SQLException { return callable.getTime(a, b); }
    public Timestamp getTimestamp(String a) throws SQLException { return callable.getTimestamp(a); }
    public Timestamp getTimestamp(int a) throws SQLException { return callable.getTimestamp(a); }
    public Timestamp getTimestamp(String a, Calendar b) throws SQLException { return callable.getTimestamp(a, b); }
    public Timestamp getTimestamp(int a, Calendar b) throws SQLException { return callable.getTimestamp(a, b); }
    public URL getURL(String a) throws SQLException { return callable.getURL(a); }
    public URL getURL(int a) throws SQLException { return callable.getURL(a); }
    /**
     * Under JDBC, an OUT parameter must be registered before the statement is executed, with its
     * java.sql.Types code as the second argument. Registration goes straight to the wrapped
     * statement, so the getters above see it.
     */
    public void registerOutParameter(String a, int b) throws SQLException { callable.registerOutParameter(a, b); }
    public void registerOutParameter(int a, int b) throws SQLException { callable.registerOutParameter(a, b); }
    /**
     * A String third argument names a user-defined or REF type. An int third argument is the scale
     * for numeric and decimal types.
     */
    public void registerOutParameter(String a, int b, String c) throws SQLException { callable.registerOutParameter(a, b, c); }
    public void registerOutParameter(String a, int b, int c) throws SQLException { callable.registerOutParameter(a, b, c); }
    public void registerOutParameter(int a, int b, String c) throws SQLException { callable.registerOutParameter(a, b, c); }
    public void registerOutParameter(int a, int b, int c) throws SQLException { callable.registerOutParameter(a, b, c); }
    /**
     * The setters from here on bind by parameter name. Positional setters are not declared in this
     * class and come from the superclass.
     */
    public void setAsciiStream(String a, InputStream b) throws SQLException { callable.setAsciiStream(a, b); }
    /**
     * Stream setters without a length read the stream to its end. The int and long forms pass the
     * number of bytes or characters JDBC should take, and the three forms stay separate overloads
     * on the wrapped statement.
     */
    public void setAsciiStream(String a, InputStream b, int c) throws SQLException { callable.setAsciiStream(a, b, c); }
    public void setAsciiStream(String a, InputStream b, long c) throws SQLException { callable.setAsciiStream(a, b, c); }
    public void setBigDecimal(String a, BigDecimal b) throws SQLException { callable.setBigDecimal(a, b); }
    public void setBinaryStream(String a, InputStream b) throws SQLException { callable.setBinaryStream(a, b); }
    public void setBinaryStream(String a, InputStream b, int c) throws SQLException { callable.setBinaryStream(a, b, c); }
    public void setBinaryStream(String a, InputStream b, long c) throws SQLException { callable.setBinaryStream(a, b, c); }
    /**
     * setBlob and setClob accept either a driver object or a stream or reader. The stream forms
     * with a length give the driver the size up front.
     */
    public void setBlob(String a, InputStream b) throws SQLException { callable.setBlob(a, b); }
    public void setBlob(String a, Blob b) throws SQLException { callable.setBlob(a, b); }
    public void setBlob(String a, InputStream b, long c) throws SQLException { callable.setBlob(a, b, c); }
    public void setBoolean(String a, boolean b) throws SQLException { callable.setBoolean(a, b); }
    public void setByte(String a, byte b) throws SQLException { callable.setByte(a, b); }
    public void setBytes(String a, byte[] b) throws SQLException { callable.setBytes(a, b); }
    public void setCharacterStream(String a, Reader b) throws SQLException { callable.setCharacterStream(a, b); }
    public void setCharacterStream(String a, Reader b, int c) throws SQLException { callable.setCharacterStream(a, b, c); }
    public void setCharacterStream(String a, Reader b, long c) throws SQLException { callable.setCharacterStream(a, b, c); }
    public void setClob(String a, Reader b) throws SQLException { callable.setClob(a, b); }
    public void setClob(String a, Clob b) throws SQLException { callable.setClob(a, b); }
    public void setClob(String a, Reader b, long c) throws SQLException { callable.setClob(a, b, c); }
    /**
     * The Calendar forms of the date, time and timestamp setters pass the zone that JDBC uses when
     * converting the value for the database.
     */
    public void setDate(String a, Date b) throws SQLException { callable.setDate(a, b); }
    public void setDate(String a, Date b, Calendar c) throws SQLException { callable.setDate(a, b, c); }
    public void setDouble(String a, double b) throws SQLException { callable.setDouble(a, b); }
    public void setFloat(String a, float b) throws SQLException { callable.setFloat(a, b); }
    public void setInt(String a, int b) throws SQLException { callable.setInt(a, b); }
    public void setLong(String a, long b) throws SQLException { callable.setLong(a, b); }
    public void setNCharacterStream(String a, Reader b) throws SQLException { callable.setNCharacterStream(a, b); }
    public void setNCharacterStream(String a, Reader b, long c) throws SQLException { callable.setNCharacterStream(a, b, c); }
    public void setNClob(String a, Reader b) throws SQLException { callable.setNClob(a, b); }
    public void setNClob(String a, NClob b) throws SQLException { callable.setNClob(a, b); }
    public void setNClob(String a, Reader b, long c) throws SQLException { callable.setNClob(a, b, c); }
    public void setNString(String a, String b) throws SQLException { callable.setNString(a, b); }
    /**
     * setNull takes the java.sql.Types code of the parameter. The three-argument form adds the SQL
     * type name that JDBC uses for user-defined and REF types.
     */
    public void setNull(String a, int b) throws SQLException { callable.setNull(a, b); }
    public void setNull(String a, int b, String c) throws SQLException { callable.setNull(a, b, c); }
    /**
     * setObject without a type lets the driver pick the SQL type from the Java class. The int
     * forms give a java.sql.Types code, and the fourth argument is a scale for numeric values or a
     * length for streams and readers.
     */
    public void setObject(String a, Object b) throws SQLException { callable.setObject(a, b); }
    public void setObject(String a, Object b, int c) throws SQLException { callable.setObject(a, b, c); }
    public void setObject(String a, Object b, int c, int d) throws SQLException { callable.setObject(a, b, c, d); }
    public void setRowId(String a, RowId b) throws SQLException { callable.setRowId(a, b); }
    public void setSQLXML(String a, SQLXML b) throws SQLException { callable.setSQLXML(a, b); }
    public void setShort(String a, short b) throws SQLException { callable.setShort(a, b); }
    public void setString(String a, String b) throws SQLException { callable.setString(a, b); }
    public void setTime(String a, Time b) throws SQLException { callable.setTime(a, b); }
    public void setTime(String a, Time b, Calendar c) throws SQLException { callable.setTime(a, b, c); }
    public void setTimestamp(String a, Timestamp b) throws SQLException { callable.setTimestamp(a, b); }
    public void setTimestamp(String a, Timestamp b, Calendar c) throws SQLException { callable.setTimestamp(a, b, c); }
    public void setURL(String a, URL b) throws SQLException { callable.setURL(a, b); }
    /**
     * Reports whether the last OUT parameter read from the wrapped statement was SQL NULL. It must
     * be called right after that getter, and it works the same whether the getter went through
     * this wrapper or the delegate.
     */
    public boolean wasNull() throws SQLException { return callable.wasNull(); }
}
