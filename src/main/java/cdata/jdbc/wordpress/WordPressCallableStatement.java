/*
 * Runs a stored procedure call through the prepared-statement machinery it inherits and wraps the
 * returned rows in the procedure-specific result set of the connection's class factory. The class
 * is concrete and implements CallableStatement, so the positional PreparedStatement setters must
 * come from PreparedStatementBase; none is overridden here. Every name-based setter, every
 * OUT-value getter and every OUT-parameter registration declared here throws
 * SQLFeatureNotSupportedException. A caller therefore binds inputs by position and reads
 * everything a procedure returns from the ResultSet of the execution, never from the statement
 * itself.
 */
package cdata.jdbc.wordpress;

import IxtaRio.ConnectionInitializer;
import IxtaRio.PreparedStatementBase;
import IxtaRio.ResultRows;

import java.io.*;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.sql.Date;
import java.util.*;

/**
 * A stored procedure call ({call ...} or EXEC ...); its rows come back as a stored procedure result set.
 */
public class WordPressCallableStatement extends PreparedStatementBase implements CallableStatement {
  /**
   * Fixes the generated-keys mode to NO_GENERATED_KEYS, so a call can never ask for generated
   * keys. Result set type, concurrency and holdability are forwarded unchanged, and whether
   * non-default values are honoured is decided by the base class.
   */
  public WordPressCallableStatement(String sql, ConnectionInitializer connInit, int rsType, int rsConcur, int rsHold) throws SQLException {
    super(sql, connInit, rsType, rsConcur, rsHold, Statement.NO_GENERATED_KEYS);
  }

  /**
   * Base-class hook that turns fetched rows into a ResultSet: here the rows go to the factory's
   * createSPResultSet rather than to whatever the base class would build, so every result a call
   * yields is the stored procedure variant.
   */
  @Override
  protected ResultSet createResultSet(ResultRows rows) throws SQLException {
    // When the statement comes from WordPressConnection.prepareCall, connInit is that connection's
    // initializer, so its factory is the WordPressJDBCClassFactory built in the connection's
    // constructor.
    return connInit.getClassFactory().createSPResultSet(rows, connInit);
  }

  /**
   * Every OUT getter, by index or by name, throws without touching the statement. No OUT parameter
   * can be registered either, so the statement never holds a value for these to read.
   */
  public Array getArray(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Array getArray(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public BigDecimal getBigDecimal(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public BigDecimal getBigDecimal(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * The scale-taking overload is JDBC's deprecated form of getBigDecimal and is refused like the
   * others.
   */
  public BigDecimal getBigDecimal(int a, int b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Blob getBlob(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Blob getBlob(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean getBoolean(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean getBoolean(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public byte getByte(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public byte getByte(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public byte[] getBytes(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public byte[] getBytes(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Stream and LOB getters are refused too, so a large procedure output can only be read as a
   * result set column.
   */
  public Reader getCharacterStream(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Reader getCharacterStream(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Clob getClob(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Clob getClob(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * The Calendar overloads of the date, time and timestamp getters throw before the Calendar is
   * looked at, so a null Calendar makes no difference.
   */
  public Date getDate(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Date getDate(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Date getDate(String a, Calendar b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Date getDate(int a, Calendar b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public double getDouble(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public double getDouble(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public float getFloat(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public float getFloat(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getInt(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getInt(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public long getLong(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public long getLong(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Reader getNCharacterStream(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Reader getNCharacterStream(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public NClob getNClob(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public NClob getNClob(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getNString(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getNString(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * All six getObject forms, including the type-map and target-class overloads, throw; generic
   * tools that probe OUT values through getObject get the same SQLFeatureNotSupportedException as
   * typed getters.
   */
  public Object getObject(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Object getObject(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public <T> T getObject(String a, Class<T> b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Object getObject(String a, Map<String, Class<?>> b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public <T> T getObject(int a, Class<T> b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Object getObject(int a, Map<String, Class<?>> b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Ref getRef(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Ref getRef(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public RowId getRowId(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public RowId getRowId(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public SQLXML getSQLXML(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public SQLXML getSQLXML(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public short getShort(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public short getShort(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getString(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getString(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Time getTime(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Time getTime(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Time getTime(String a, Calendar b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Time getTime(int a, Calendar b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Timestamp getTimestamp(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Timestamp getTimestamp(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Timestamp getTimestamp(String a, Calendar b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Timestamp getTimestamp(int a, Calendar b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * getURL by name or index is the last of the OUT getters; like the rest it throws for any index,
   * even one that matches an input parameter.
   */
  public URL getURL(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public URL getURL(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * All six overloads throw, so a procedure's outputs can only be read as result set columns. Code
   * that registers OUT parameters before executing fails at registration, before the call is
   * executed.
   */
  public void registerOutParameter(String a, int b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void registerOutParameter(int a, int b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void registerOutParameter(String a, int b, String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void registerOutParameter(String a, int b, int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void registerOutParameter(int a, int b, String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void registerOutParameter(int a, int b, int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Each setter from here on takes a parameter name and throws. Binding works only by position,
   * through the int-indexed setters inherited from PreparedStatementBase.
   */
  public void setAsciiStream(String a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setAsciiStream(String a, InputStream b, int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setAsciiStream(String a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBigDecimal(String a, BigDecimal b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBinaryStream(String a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBinaryStream(String a, InputStream b, int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBinaryStream(String a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBlob(String a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBlob(String a, Blob b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBlob(String a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Scalar setters by name fail the same way as the stream setters above; the value passed is
   * never stored.
   */
  public void setBoolean(String a, boolean b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setByte(String a, byte b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBytes(String a, byte[] b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setCharacterStream(String a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setCharacterStream(String a, Reader b, int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setCharacterStream(String a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setClob(String a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setClob(String a, Clob b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setClob(String a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * The Calendar variants of the named date and time setters are refused along with the plain
   * ones.
   */
  public void setDate(String a, Date b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setDate(String a, Date b, Calendar c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setDouble(String a, double b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setFloat(String a, float b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setInt(String a, int b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setLong(String a, long b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNCharacterStream(String a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNCharacterStream(String a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNClob(String a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNClob(String a, NClob b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNClob(String a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNString(String a, String b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * setNull by name throws like the other named setters; to send SQL NULL, the positional setNull
   * inherited from the base class has to be used.
   */
  public void setNull(String a, int b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNull(String a, int b, String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * All three named setObject overloads throw, whatever the target type or scale passed.
   */
  public void setObject(String a, Object b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setObject(String a, Object b, int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setObject(String a, Object b, int c, int d) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setRowId(String a, RowId b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setSQLXML(String a, SQLXML b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setShort(String a, short b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setString(String a, String b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setTime(String a, Time b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setTime(String a, Time b, Calendar c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setTimestamp(String a, Timestamp b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setTimestamp(String a, Timestamp b, Calendar c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setURL(String a, URL b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * wasNull throws as well: since no OUT getter can return, there is no last-read OUT value whose
   * nullness it could report; null checks belong on the ResultSet columns.
   */
  public boolean wasNull() throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
