/*
 * Forwards every ResultSet call unchanged to the driver's result set, which is held in one final
 * field. This covers cursor movement, value reads by label or by one-based index, and row updates.
 * Nothing is checked, converted or cached here: arguments pass through as given, return values
 * come back as the driver made them, and any SQLException is the driver's. Cursor position,
 * pending row changes and the last-read null flag all live in the driver object, so calls through
 * this wrapper and direct calls to that object share one state. Objects the driver hands out, such
 * as metadata, the statement and streams, are returned as they are.
 */
package IxtaRio;

import java.io.*;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.*;
import java.sql.Date;

/** A plain delegate to the driver's ResultSet. */
public class ResultSetWrapper implements ResultSet {
    /**
     * The only state. Every method reads it, and nothing replaces it after construction.
     */
    private final ResultSet resultSet;

    /**
     * The argument is not checked for null, so a null fails later, with a NullPointerException on
     * the first call.
     */
    public ResultSetWrapper(ResultSet resultSet) { this.resultSet = resultSet; }

    /**
     * JDBC counts a negative row from the end, so absolute(-1) goes to the last row. The result is
     * false when the cursor ends up outside the rows.
     */
    public boolean absolute(int a) throws SQLException { return resultSet.absolute(a); }
    /**
     * Moves just past the last row. No column can be read there until previous() or another move.
     */
    public void afterLast() throws SQLException { resultSet.afterLast(); }
    /**
     * Moves before the first row, the same place a new result set starts, so the next call to
     * next() reaches row 1.
     */
    public void beforeFirst() throws SQLException { resultSet.beforeFirst(); }
    /**
     * Drops changes made with the update methods to the current row, as long as updateRow has not
     * yet run.
     */
    public void cancelRowUpdates() throws SQLException { resultSet.cancelRowUpdates(); }
    public void clearWarnings() throws SQLException { resultSet.clearWarnings(); }
    /**
     * Closes the driver's result set itself. The wrapper holds nothing else to release.
     */
    public void close() throws SQLException { resultSet.close(); }
    public void deleteRow() throws SQLException { resultSet.deleteRow(); }
    /**
     * Maps a column label to its one-based index, the number that the int overloads take.
     */
    public int findColumn(String a) throws SQLException { return resultSet.findColumn(a); }
    public boolean first() throws SQLException { return resultSet.first(); }
    /**
     * Each getter comes in two forms: by label, which the driver resolves as findColumn does, and
     * by one-based index. Both forward unchanged.
     */
    public Array getArray(String a) throws SQLException { return resultSet.getArray(a); }
    public Array getArray(int a) throws SQLException { return resultSet.getArray(a); }
    public InputStream getAsciiStream(String a) throws SQLException { return resultSet.getAsciiStream(a); }
    public InputStream getAsciiStream(int a) throws SQLException { return resultSet.getAsciiStream(a); }
    public BigDecimal getBigDecimal(String a) throws SQLException { return resultSet.getBigDecimal(a); }
    public BigDecimal getBigDecimal(int a) throws SQLException { return resultSet.getBigDecimal(a); }
    /**
     * The second int is a scale, passed through for the driver to apply to the value it reads.
     */
    public BigDecimal getBigDecimal(String a, int b) throws SQLException { return resultSet.getBigDecimal(a, b); }
    public BigDecimal getBigDecimal(int a, int b) throws SQLException { return resultSet.getBigDecimal(a, b); }
    /**
     * A stream comes from the current row and belongs to the driver's result set, so moving the
     * cursor or closing can end it.
     */
    public InputStream getBinaryStream(String a) throws SQLException { return resultSet.getBinaryStream(a); }
    public InputStream getBinaryStream(int a) throws SQLException { return resultSet.getBinaryStream(a); }
    public Blob getBlob(String a) throws SQLException { return resultSet.getBlob(a); }
    public Blob getBlob(int a) throws SQLException { return resultSet.getBlob(a); }
    /**
     * Primitive getters follow JDBC: an SQL NULL comes back as false or 0, and only wasNull tells
     * it apart from a stored zero.
     */
    public boolean getBoolean(String a) throws SQLException { return resultSet.getBoolean(a); }
    public boolean getBoolean(int a) throws SQLException { return resultSet.getBoolean(a); }
    public byte getByte(String a) throws SQLException { return resultSet.getByte(a); }
    public byte getByte(int a) throws SQLException { return resultSet.getByte(a); }
    public byte[] getBytes(String a) throws SQLException { return resultSet.getBytes(a); }
    public byte[] getBytes(int a) throws SQLException { return resultSet.getBytes(a); }
    public Reader getCharacterStream(String a) throws SQLException { return resultSet.getCharacterStream(a); }
    public Reader getCharacterStream(int a) throws SQLException { return resultSet.getCharacterStream(a); }
    public Clob getClob(String a) throws SQLException { return resultSet.getClob(a); }
    public Clob getClob(int a) throws SQLException { return resultSet.getClob(a); }
    /**
     * Concurrency, cursor name, type and holdability report the driver's settings, as the wrapper
     * keeps none of its own.
     */
    public int getConcurrency() throws SQLException { return resultSet.getConcurrency(); }
    public String getCursorName() throws SQLException { return resultSet.getCursorName(); }
    /**
     * Date here is java.sql.Date. The single-type import picks it over java.util.Date, which the
     * two wildcard imports would otherwise make ambiguous.
     */
    public Date getDate(String a) throws SQLException { return resultSet.getDate(a); }
    public Date getDate(int a) throws SQLException { return resultSet.getDate(a); }
    /**
     * The Calendar supplies the time zone used to build the value when the database stores none.
     */
    public Date getDate(String a, Calendar b) throws SQLException { return resultSet.getDate(a, b); }
    public Date getDate(int a, Calendar b) throws SQLException { return resultSet.getDate(a, b); }
    public double getDouble(String a) throws SQLException { return resultSet.getDouble(a); }
    public double getDouble(int a) throws SQLException { return resultSet.getDouble(a); }
    /**
     * Fetch direction and size are hints to the driver. They pass straight to it, and the getters
     * report back the driver's values.
     */
    public int getFetchDirection() throws SQLException { return resultSet.getFetchDirection(); }
    public int getFetchSize() throws SQLException { return resultSet.getFetchSize(); }
    public float getFloat(String a) throws SQLException { return resultSet.getFloat(a); }
    public float getFloat(int a) throws SQLException { return resultSet.getFloat(a); }
    public int getHoldability() throws SQLException { return resultSet.getHoldability(); }
    public int getInt(String a) throws SQLException { return resultSet.getInt(a); }
    public int getInt(int a) throws SQLException { return resultSet.getInt(a); }
    public long getLong(String a) throws SQLException { return resultSet.getLong(a); }
    public long getLong(int a) throws SQLException { return resultSet.getLong(a); }
    /**
     * Returns the driver's ResultSetMetaData as it is. No ResultSetMetaDataWrapper is put around
     * it here.
     */
    public ResultSetMetaData getMetaData() throws SQLException { return resultSet.getMetaData(); }
    public Reader getNCharacterStream(String a) throws SQLException { return resultSet.getNCharacterStream(a); }
    public Reader getNCharacterStream(int a) throws SQLException { return resultSet.getNCharacterStream(a); }
    public NClob getNClob(String a) throws SQLException { return resultSet.getNClob(a); }
    public NClob getNClob(int a) throws SQLException { return resultSet.getNClob(a); }
    public String getNString(String a) throws SQLException { return resultSet.getNString(a); }
    public String getNString(int a) throws SQLException { return resultSet.getNString(a); }
    public Object getObject(String a) throws SQLException { return resultSet.getObject(a); }
    public Object getObject(int a) throws SQLException { return resultSet.getObject(a); }
    /**
     * The Class overload asks the driver to convert to that type. The Map overload passes a type
     * map for user-defined SQL types.
     */
    public <T> T getObject(String a, Class<T> b) throws SQLException { return resultSet.getObject(a, b); }
    public Object getObject(String a, Map<String, Class<?>> b) throws SQLException { return resultSet.getObject(a, b); }
    public <T> T getObject(int a, Class<T> b) throws SQLException { return resultSet.getObject(a, b); }
    public Object getObject(int a, Map<String, Class<?>> b) throws SQLException { return resultSet.getObject(a, b); }
    public Ref getRef(String a) throws SQLException { return resultSet.getRef(a); }
    public Ref getRef(int a) throws SQLException { return resultSet.getRef(a); }
    /**
     * Row numbers start at 1, and 0 means there is no current row.
     */
    public int getRow() throws SQLException { return resultSet.getRow(); }
    public RowId getRowId(String a) throws SQLException { return resultSet.getRowId(a); }
    public RowId getRowId(int a) throws SQLException { return resultSet.getRowId(a); }
    public SQLXML getSQLXML(String a) throws SQLException { return resultSet.getSQLXML(a); }
    public SQLXML getSQLXML(int a) throws SQLException { return resultSet.getSQLXML(a); }
    public short getShort(String a) throws SQLException { return resultSet.getShort(a); }
    public short getShort(int a) throws SQLException { return resultSet.getShort(a); }
    /**
     * Returns the driver's Statement, not any object that wraps it.
     */
    public Statement getStatement() throws SQLException { return resultSet.getStatement(); }
    public String getString(String a) throws SQLException { return resultSet.getString(a); }
    public String getString(int a) throws SQLException { return resultSet.getString(a); }
    public Time getTime(String a) throws SQLException { return resultSet.getTime(a); }
    public Time getTime(int a) throws SQLException { return resultSet.getTime(a); }
    public Time getTime(String a, Calendar b) throws SQLException { return resultSet.getTime(a, b); }
    public Time getTime(int a, Calendar b) throws SQLException { return resultSet.getTime(a, b); }
    public Timestamp getTimestamp(String a) throws SQLException { return resultSet.getTimestamp(a); }
    public Timestamp getTimestamp(int a) throws SQLException { return resultSet.getTimestamp(a); }
    public Timestamp getTimestamp(String a, Calendar b) throws SQLException { return resultSet.getTimestamp(a, b); }
    public Timestamp getTimestamp(int a, Calendar b) throws SQLException { return resultSet.getTimestamp(a, b); }
    public int getType() throws SQLException { return resultSet.getType(); }
    public URL getURL(String a) throws SQLException { return resultSet.getURL(a); }
    public URL getURL(int a) throws SQLException { return resultSet.getURL(a); }
    public InputStream getUnicodeStream(String a) throws SQLException { return resultSet.getUnicodeStream(a); }
    public InputStream getUnicodeStream(int a) throws SQLException { return resultSet.getUnicodeStream(a); }
    public SQLWarning getWarnings() throws SQLException { return resultSet.getWarnings(); }
    /**
     * Sends the insert row to the database. It must follow moveToInsertRow and the update calls
     * that fill that row.
     */
    public void insertRow() throws SQLException { resultSet.insertRow(); }
    public boolean isAfterLast() throws SQLException { return resultSet.isAfterLast(); }
    public boolean isBeforeFirst() throws SQLException { return resultSet.isBeforeFirst(); }
    /**
     * Reports the driver's result set as closed whether close() ran here or on that object
     * directly.
     */
    public boolean isClosed() throws SQLException { return resultSet.isClosed(); }
    public boolean isFirst() throws SQLException { return resultSet.isFirst(); }
    public boolean isLast() throws SQLException { return resultSet.isLast(); }
    /**
     * Asked of the driver, so isWrapperFor(ResultSetWrapper.class) depends on the driver object,
     * not on this wrapper.
     */
    public boolean isWrapperFor(Class<?> a) throws SQLException { return resultSet.isWrapperFor(a); }
    public boolean last() throws SQLException { return resultSet.last(); }
    public void moveToCurrentRow() throws SQLException { resultSet.moveToCurrentRow(); }
    /**
     * The insert row is a separate buffer. moveToCurrentRow returns to the row that was current
     * before moveToInsertRow.
     */
    public void moveToInsertRow() throws SQLException { resultSet.moveToInsertRow(); }
    /**
     * Returns false once the cursor moves past the last row. A new result set starts before the
     * first row, so the first call reaches row 1.
     */
    public boolean next() throws SQLException { return resultSet.next(); }
    public boolean previous() throws SQLException { return resultSet.previous(); }
    /**
     * Reloads the current row from the database, which drops changes made with the update methods
     * but not yet sent.
     */
    public void refreshRow() throws SQLException { resultSet.refreshRow(); }
    /**
     * Moves by a signed count from the current row, so relative(-2) steps back two rows and
     * relative(0) stays put.
     */
    public boolean relative(int a) throws SQLException { return resultSet.relative(a); }
    public boolean rowDeleted() throws SQLException { return resultSet.rowDeleted(); }
    public boolean rowInserted() throws SQLException { return resultSet.rowInserted(); }
    public boolean rowUpdated() throws SQLException { return resultSet.rowUpdated(); }
    public void setFetchDirection(int a) throws SQLException { resultSet.setFetchDirection(a); }
    public void setFetchSize(int a) throws SQLException { resultSet.setFetchSize(a); }
    /**
     * Forwarded like isWrapperFor, so the object returned comes from the driver's own unwrap.
     */
    public <T> T unwrap(Class<T> a) throws SQLException { return resultSet.unwrap(a); }
    /**
     * Update methods change the current row or the insert row only in the driver's buffer. The
     * database sees the change after updateRow or insertRow.
     */
    public void updateArray(String a, Array b) throws SQLException { resultSet.updateArray(a, b); }
    public void updateArray(int a, Array b) throws SQLException { resultSet.updateArray(a, b); }
    /**
     * Stream overloads without a length let the driver read to the end of the stream, while the
     * int and long forms pass the stated length.
     */
    public void updateAsciiStream(String a, InputStream b) throws SQLException { resultSet.updateAsciiStream(a, b); }
    public void updateAsciiStream(int a, InputStream b) throws SQLException { resultSet.updateAsciiStream(a, b); }
    public void updateAsciiStream(String a, InputStream b, int c) throws SQLException { resultSet.updateAsciiStream(a, b, c); }
    public void updateAsciiStream(String a, InputStream b, long c) throws SQLException { resultSet.updateAsciiStream(a, b, c); }
    public void updateAsciiStream(int a, InputStream b, int c) throws SQLException { resultSet.updateAsciiStream(a, b, c); }
    public void updateAsciiStream(int a, InputStream b, long c) throws SQLException { resultSet.updateAsciiStream(a, b, c); }
    public void updateBigDecimal(String a, BigDecimal b) throws SQLException { resultSet.updateBigDecimal(a, b); }
    public void updateBigDecimal(int a, BigDecimal b) throws SQLException { resultSet.updateBigDecimal(a, b); }
    public void updateBinaryStream(String a, InputStream b) throws SQLException { resultSet.updateBinaryStream(a, b); }
    public void updateBinaryStream(int a, InputStream b) throws SQLException { resultSet.updateBinaryStream(a, b); }
    public void updateBinaryStream(String a, InputStream b, int c) throws SQLException { resultSet.updateBinaryStream(a, b, c); }
    public void updateBinaryStream(String a, InputStream b, long c) throws SQLException { resultSet.updateBinaryStream(a, b, c); }
    public void updateBinaryStream(int a, InputStream b, int c) throws SQLException { resultSet.updateBinaryStream(a, b, c); }
    public void updateBinaryStream(int a, InputStream b, long c) throws SQLException { resultSet.updateBinaryStream(a, b, c); }
    public void updateBlob(String a, InputStream b) throws SQLException { resultSet.updateBlob(a, b); }
    public void updateBlob(String a, Blob b) throws SQLException { resultSet.updateBlob(a, b); }
    public void updateBlob(int a, InputStream b) throws SQLException { resultSet.updateBlob(a, b); }
    public void updateBlob(int a, Blob b) throws SQLException { resultSet.updateBlob(a, b); }
    public void updateBlob(String a, InputStream b, long c) throws SQLException { resultSet.updateBlob(a, b, c); }
    public void updateBlob(int a, InputStream b, long c) throws SQLException { resultSet.updateBlob(a, b, c); }
    public void updateBoolean(String a, boolean b) throws SQLException { resultSet.updateBoolean(a, b); }
    public void updateBoolean(int a, boolean b) throws SQLException { resultSet.updateBoolean(a, b); }
    public void updateByte(String a, byte b) throws SQLException { resultSet.updateByte(a, b); }
    public void updateByte(int a, byte b) throws SQLException { resultSet.updateByte(a, b); }
    public void updateBytes(String a, byte[] b) throws SQLException { resultSet.updateBytes(a, b); }
    public void updateBytes(int a, byte[] b) throws SQLException { resultSet.updateBytes(a, b); }
    public void updateCharacterStream(String a, Reader b) throws SQLException { resultSet.updateCharacterStream(a, b); }
    public void updateCharacterStream(int a, Reader b) throws SQLException { resultSet.updateCharacterStream(a, b); }
    public void updateCharacterStream(String a, Reader b, int c) throws SQLException { resultSet.updateCharacterStream(a, b, c); }
    public void updateCharacterStream(String a, Reader b, long c) throws SQLException { resultSet.updateCharacterStream(a, b, c); }
    public void updateCharacterStream(int a, Reader b, int c) throws SQLException { resultSet.updateCharacterStream(a, b, c); }
    public void updateCharacterStream(int a, Reader b, long c) throws SQLException { resultSet.updateCharacterStream(a, b, c); }
    public void updateClob(String a, Reader b) throws SQLException { resultSet.updateClob(a, b); }
    public void updateClob(String a, Clob b) throws SQLException { resultSet.updateClob(a, b); }
    public void updateClob(int a, Reader b) throws SQLException { resultSet.updateClob(a, b); }
    public void updateClob(int a, Clob b) throws SQLException { resultSet.updateClob(a, b); }
    public void updateClob(String a, Reader b, long c) throws SQLException { resultSet.updateClob(a, b, c); }
    public void updateClob(int a, Reader b, long c) throws SQLException { resultSet.updateClob(a, b, c); }
    public void updateDate(String a, Date b) throws SQLException { resultSet.updateDate(a, b); }
    public void updateDate(int a, Date b) throws SQLException { resultSet.updateDate(a, b); }
    public void updateDouble(String a, double b) throws SQLException { resultSet.updateDouble(a, b); }
    public void updateDouble(int a, double b) throws SQLException { resultSet.updateDouble(a, b); }
    public void updateFloat(String a, float b) throws SQLException { resultSet.updateFloat(a, b); }
    public void updateFloat(int a, float b) throws SQLException { resultSet.updateFloat(a, b); }
    public void updateInt(String a, int b) throws SQLException { resultSet.updateInt(a, b); }
    public void updateInt(int a, int b) throws SQLException { resultSet.updateInt(a, b); }
    public void updateLong(String a, long b) throws SQLException { resultSet.updateLong(a, b); }
    public void updateLong(int a, long b) throws SQLException { resultSet.updateLong(a, b); }
    public void updateNCharacterStream(String a, Reader b) throws SQLException { resultSet.updateNCharacterStream(a, b); }
    public void updateNCharacterStream(int a, Reader b) throws SQLException { resultSet.updateNCharacterStream(a, b); }
    public void updateNCharacterStream(String a, Reader b, long c) throws SQLException { resultSet.updateNCharacterStream(a, b, c); }
    public void updateNCharacterStream(int a, Reader b, long c) throws SQLException { resultSet.updateNCharacterStream(a, b, c); }
    public void updateNClob(String a, Reader b) throws SQLException { resultSet.updateNClob(a, b); }
    public void updateNClob(String a, NClob b) throws SQLException { resultSet.updateNClob(a, b); }
    public void updateNClob(int a, Reader b) throws SQLException { resultSet.updateNClob(a, b); }
    public void updateNClob(int a, NClob b) throws SQLException { resultSet.updateNClob(a, b); }
    public void updateNClob(String a, Reader b, long c) throws SQLException { resultSet.updateNClob(a, b, c); }
    public void updateNClob(int a, Reader b, long c) throws SQLException { resultSet.updateNClob(a, b, c); }
    public void updateNString(String a, String b) throws SQLException { resultSet.updateNString(a, b); }
    public void updateNString(int a, String b) throws SQLException { resultSet.updateNString(a, b); }
    /**
     * Sets the column to SQL NULL in the pending row. Like the other updates, it waits for
     * updateRow or insertRow.
     */
    public void updateNull(String a) throws SQLException { resultSet.updateNull(a); }
    public void updateNull(int a) throws SQLException { resultSet.updateNull(a); }
    public void updateObject(String a, Object b) throws SQLException { resultSet.updateObject(a, b); }
    public void updateObject(int a, Object b) throws SQLException { resultSet.updateObject(a, b); }
    /**
     * The third argument is the scale or length that the driver applies when it stores the object.
     */
    public void updateObject(String a, Object b, int c) throws SQLException { resultSet.updateObject(a, b, c); }
    public void updateObject(int a, Object b, int c) throws SQLException { resultSet.updateObject(a, b, c); }
    public void updateRef(String a, Ref b) throws SQLException { resultSet.updateRef(a, b); }
    public void updateRef(int a, Ref b) throws SQLException { resultSet.updateRef(a, b); }
    /**
     * Writes the pending changes of the current row to the database. The cursor must not be on the
     * insert row.
     */
    public void updateRow() throws SQLException { resultSet.updateRow(); }
    public void updateRowId(String a, RowId b) throws SQLException { resultSet.updateRowId(a, b); }
    public void updateRowId(int a, RowId b) throws SQLException { resultSet.updateRowId(a, b); }
    public void updateSQLXML(String a, SQLXML b) throws SQLException { resultSet.updateSQLXML(a, b); }
    public void updateSQLXML(int a, SQLXML b) throws SQLException { resultSet.updateSQLXML(a, b); }
    public void updateShort(String a, short b) throws SQLException { resultSet.updateShort(a, b); }
    public void updateShort(int a, short b) throws SQLException { resultSet.updateShort(a, b); }
    public void updateString(String a, String b) throws SQLException { resultSet.updateString(a, b); }
    public void updateString(int a, String b) throws SQLException { resultSet.updateString(a, b); }
    public void updateTime(String a, Time b) throws SQLException { resultSet.updateTime(a, b); }
    public void updateTime(int a, Time b) throws SQLException { resultSet.updateTime(a, b); }
    public void updateTimestamp(String a, Timestamp b) throws SQLException { resultSet.updateTimestamp(a, b); }
    public void updateTimestamp(int a, Timestamp b) throws SQLException { resultSet.updateTimestamp(a, b); }
    /**
     * Reports whether the last column read was SQL NULL. Because every getter reaches the same
     * driver result set, it covers reads made through this wrapper.
     */
    public boolean wasNull() throws SQLException { return resultSet.wasNull(); }
}
