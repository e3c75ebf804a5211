/*
 * Serves a statement's rows, held in memory in a ResultRows, as a JDBC ResultSet that only moves
 * forward and can't be changed. A cursor index steps through the row list with next(). Each getter
 * checks that the set is open and the cursor is on a row, fetches the raw value (noting for
 * wasNull whether it was null) and converts it through one ObjectValueConverter, wrapping
 * conversion failures as SQLException. Getters by name resolve the column with findColumn first.
 * Scrolling, updating, streams, LOBs and Calendar forms throw SQLFeatureNotSupportedException.
 */
package IxtaRio;

import java.math.BigDecimal;
import java.io.*;
import java.net.URL;
import java.sql.*;
import java.sql.Date;
import java.util.*;

/** A forward-only cursor over the rows a statement returned. */
public class ResultSetBase implements ResultSet {
    /**
     * The rows list is read on every call, so its size decides where next() stops, and
     * columns.length bounds every column index.
     */
    protected final ResultRows resultRows;
    /**
     * Used only by getMetaData, for the connection's catalog and schema and for the class factory
     * that builds the metadata object.
     */
    protected final ConnectionInitializer connInit;
    /**
     * Zero-based cursor: -1 before the first row, 0..size-1 on a row, and size once next() has run
     * past the end (at once when there are no rows).
     */
    private int row = -1;
    /**
     * wasNull holds whether the last raw value fetched was null; closed is set by close() and
     * checked by every getter.
     */
    private boolean closed, wasNull;

    /**
     * Stores both references as given; the cursor starts before the first row.
     */
    public ResultSetBase(ResultRows resultRows, ConnectionInitializer connInit) throws SQLException {
        this.resultRows = resultRows;
        this.connInit = connInit;
    }

    /**
     * Guards the getters and next(). Because close() only sets the flag, a closed set still
     * answers isClosed, wasNull and the position queries.
     */
    private void checkOpen() throws SQLException { if (closed) throw new SQLException("The result set is closed."); }

    /**
     * The single path to a stored value. It checks the open state, then the cursor, then the
     * 1-based column, in that order, so a call before next() reports the cursor even when the
     * column is also wrong. Column 3 reads element 2 of the current row's array.
     */
    private Object value(int column) throws SQLException {
        checkOpen();
        if (row < 0 || row >= resultRows.rows.size()) throw new SQLException("The cursor is not on a row.");
        if (column < 1 || column > resultRows.columns.length) throw new SQLException("The column index " + column + " is out of range.");
        Object v = resultRows.rows.get(row)[column - 1];
        // Set from the raw value before any conversion, so after getInt on a NULL cell wasNull()
        // is true whatever number the converter returned.
        wasNull = v == null;
        return v;
    }

    /**
     * One converter shared by all getters of this result set.
     */
    private final ObjectValueConverter conv = new ObjectValueConverter();

    /**
     * Lets a conversion lambda throw checked exceptions, which read() then turns into
     * SQLException.
     */
    private interface Read<T> { T from(Object v) throws Exception; }

    /** A column's value through the driver's one conversion, ObjectValueConverter. */
    private <T> T read(int column, Read<T> read) throws SQLException {
        // Called outside the try, so cursor and column errors from value() reach the caller
        // unchanged.
        Object v = value(column);
        try {
            // The lambda gets the raw value, null included. Unchecked exceptions from the
            // converter are wrapped too, because the catch takes any Exception.
            return read.from(v);
        } catch (Exception e) {
            // An SQLException passes through unchanged; anything else keeps its cause. For
            // example, if the converter throws on "abc" in column 2, the message starts "The value
            // 'abc' of column 2 can't be read: ".
            throw e instanceof SQLException ? (SQLException) e : new SQLException("The value '" + v + "' of column " + column + " can't be read: " + e, e);
        }
    }

    /**
     * Shared by getTimestamp, getDate and getTime; a null from the converter gives null rather
     * than an exception.
     */
    private Timestamp timestamp(int column) throws SQLException {
        DateTimeValue d = read(column, v -> conv.getDateTime(v, null));
        if (d == null) return null;
        Timestamp t = new Timestamp(d.getTime());
        // new Timestamp(ms) keeps only milliseconds; setNanos then replaces the whole fraction of
        // a second, so getNanos must give a value in 0..999999999, the range setNanos accepts.
        t.setNanos(d.getNanos());
        return t;
    }

    /**
     * The cursor never passes size. With 2 rows, successive calls move row -1→0 (true), 0→1 (true)
     * and 1→2 (false), and later calls stay at 2 and return false. With no rows, the first call
     * moves -1→0 and returns false.
     */
    public boolean next() throws SQLException { checkOpen(); if (row < resultRows.rows.size()) row++; return row < resultRows.rows.size(); }
    /**
     * Only marks the set closed; the rows stay in resultRows.
     */
    public void close() throws SQLException { closed = true; }
    public boolean isClosed() throws SQLException { return closed; }
    /**
     * Not reset by next(), so it answers for the last getter called, even if that was on an
     * earlier row.
     */
    public boolean wasNull() throws SQLException { return wasNull; }
    /**
     * Case-insensitive, and the first match wins: with columns named ID and id, both lookups give
     * 1. Each by-name getter below repeats this linear scan on every call.
     */
    public int findColumn(String a) throws SQLException {
        for (int i = 0; i < resultRows.columns.length; i++) if (resultRows.columns[i].name.equalsIgnoreCase(a)) return i + 1;
        throw new SQLException("The column '" + a + "' is not in the result.");
    }
    /**
     * Builds a new object on each call from the connection's current catalog and schema, and
     * doesn't check whether the set is closed.
     */
    public ResultSetMetaData getMetaData() throws SQLException {
        String schema = connInit.getConnection().getSchema();
        return connInit.getClassFactory().createResultSetMetaData(connInit, resultRows.columns, new MetaDataOptions(connInit.getConnection().getCatalog(), schema));
    }
    /**
     * Returns the stored object with no conversion; wasNull is still set.
     */
    public Object getObject(int a) throws SQLException { return value(a); }
    public String getString(int a) throws SQLException { return read(a, v -> conv.getString(v, null)); }
    public boolean getBoolean(int a) throws SQLException { return read(a, v -> conv.getBoolean(v, false)); }
    public byte getByte(int a) throws SQLException { return read(a, v -> conv.getByte(v, (byte) 0)); }
    public short getShort(int a) throws SQLException { return read(a, v -> conv.getShort(v, (short) 0)); }
    /**
     * Each numeric getter calls its own converter method rather than going through another getter,
     * so every conversion rule lives in ObjectValueConverter.
     */
    public int getInt(int a) throws SQLException { return read(a, v -> conv.getInt(v, 0)); }
    public long getLong(int a) throws SQLException { return read(a, v -> conv.getLong(v, 0L)); }
    public float getFloat(int a) throws SQLException { return read(a, v -> conv.getFloat(v, 0f)); }
    public double getDouble(int a) throws SQLException { return read(a, v -> conv.getDouble(v, 0d)); }
    public BigDecimal getBigDecimal(int a) throws SQLException { return read(a, v -> conv.getBigDecimal(v, null)); }
    /**
     * UTF-8 is the charset handed to the converter along with the value.
     */
    public byte[] getBytes(int a) throws SQLException { return read(a, v -> conv.getBytes(v, java.nio.charset.StandardCharsets.UTF_8, null)); }
    public Timestamp getTimestamp(int a) throws SQLException { return timestamp(a); }
    /**
     * toLocalDateTime reads the Timestamp in the JVM's default time zone, and the Date keeps only
     * that local day, dropping the time of day.
     */
    public Date getDate(int a) throws SQLException { Timestamp t = timestamp(a); return t == null ? null : Date.valueOf(t.toLocalDateTime().toLocalDate()); }
    /**
     * Keeps only the time of day; Time.valueOf(LocalTime) also drops the fraction of a second, so
     * 13:45:30.5 comes back as 13:45:30.
     */
    public Time getTime(int a) throws SQLException { Timestamp t = timestamp(a); return t == null ? null : Time.valueOf(t.toLocalDateTime().toLocalTime()); }
    /**
     * Each by-name getter resolves the label with findColumn and then takes the same path as its
     * index form, so an unknown name throws before the cursor is checked.
     */
    public Object getObject(String a) throws SQLException { return getObject(findColumn(a)); }
    public String getString(String a) throws SQLException { return getString(findColumn(a)); }
    public boolean getBoolean(String a) throws SQLException { return getBoolean(findColumn(a)); }
    public byte getByte(String a) throws SQLException { return getByte(findColumn(a)); }
    public short getShort(String a) throws SQLException { return getShort(findColumn(a)); }
    public int getInt(String a) throws SQLException { return getInt(findColumn(a)); }
    public long getLong(String a) throws SQLException { return getLong(findColumn(a)); }
    public float getFloat(String a) throws SQLException { return getFloat(findColumn(a)); }
    public double getDouble(String a) throws SQLException { return getDouble(findColumn(a)); }
    public BigDecimal getBigDecimal(String a) throws SQLException { return getBigDecimal(findColumn(a)); }
    public byte[] getBytes(String a) throws SQLException { return getBytes(findColumn(a)); }
    public Timestamp getTimestamp(String a) throws SQLException { return getTimestamp(findColumn(a)); }
    public Date getDate(String a) throws SQLException { return getDate(findColumn(a)); }
    public Time getTime(String a) throws SQLException { return getTime(findColumn(a)); }
    /**
     * 1-based row number, 0 when before the first row or past the last. With 3 rows, after two
     * next() calls row is 1 and this returns 2.
     */
    public int getRow() throws SQLException { return row >= 0 && row < resultRows.rows.size() ? row + 1 : 0; }
    /**
     * False on an empty result: with no rows there is no position before a first row.
     */
    public boolean isBeforeFirst() throws SQLException { return row < 0 && !resultRows.rows.isEmpty(); }
    /**
     * After next() has returned false on a non-empty set, row equals size and this is true. On an
     * empty set row also reaches 0, which equals size, but the isEmpty test keeps the answer
     * false.
     */
    public boolean isAfterLast() throws SQLException { return row >= resultRows.rows.size() && !resultRows.rows.isEmpty(); }
    /**
     * The isEmpty test matters because an empty set's cursor sits at 0 after next(), which would
     * otherwise read as the first row.
     */
    public boolean isFirst() throws SQLException { return row == 0 && !resultRows.rows.isEmpty(); }
    /**
     * Type, concurrency, holdability and fetch direction are fixed answers that match the
     * forward-only cursor and the throwing update methods below.
     */
    public int getType() throws SQLException { return TYPE_FORWARD_ONLY; }
    public int getConcurrency() throws SQLException { return CONCUR_READ_ONLY; }
    /**
     * Holding over commit fits, since the rows already sit in memory in resultRows.
     */
    public int getHoldability() throws SQLException { return HOLD_CURSORS_OVER_COMMIT; }
    public int getFetchDirection() throws SQLException { return FETCH_FORWARD; }
    /**
     * Only FETCH_FORWARD is accepted; any other direction throws rather than being ignored.
     */
    public void setFetchDirection(int a) throws SQLException { if (a != FETCH_FORWARD) throw new SQLFeatureNotSupportedException(); }
    public int getFetchSize() throws SQLException { return 0; }
    /**
     * Ignored: all rows are already in resultRows, so there is nothing to fetch in batches.
     */
    public void setFetchSize(int a) throws SQLException { }
    /**
     * No Statement is tied to this cursor, so this returns null.
     */
    public Statement getStatement() throws SQLException { return null; }
    /**
     * Conversion problems are thrown as SQLExceptions by read() rather than kept as warnings, so
     * there are none to report.
     */
    public SQLWarning getWarnings() throws SQLException { return null; }
    public void clearWarnings() throws SQLException { }
    /**
     * Only this object itself can be unwrapped; there is no wrapped delegate to return.
     */
    public <T> T unwrap(Class<T> a) throws SQLException { if (a.isInstance(this)) return a.cast(this); throw new SQLException("Not a wrapper for " + a.getName()); }
    public boolean isWrapperFor(Class<?> a) throws SQLException { return a.isInstance(this); }
    /**
     * Every call that could jump or move backwards throws, which leaves next() as the cursor's
     * only move.
     */
    public boolean absolute(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void afterLast() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void beforeFirst() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * cancelRowUpdates and deleteRow belong to updatable sets, so they throw like the update
     * methods.
     */
    public void cancelRowUpdates() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void deleteRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean first() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Arrays, streams, LOBs and the N* text forms are not served; values are read only through the
     * getters above.
     */
    public Array getArray(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Array getArray(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public InputStream getAsciiStream(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public InputStream getAsciiStream(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * The getBigDecimal forms that take a scale throw; the one-argument form above is the
     * supported read.
     */
    public BigDecimal getBigDecimal(String a, int b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public BigDecimal getBigDecimal(int a, int b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public InputStream getBinaryStream(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public InputStream getBinaryStream(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Blob getBlob(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Blob getBlob(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Reader getCharacterStream(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Reader getCharacterStream(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Clob getClob(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Clob getClob(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public String getCursorName() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * The Calendar forms of the date and time getters throw; the forms above without a Calendar
     * are the supported reads.
     */
    public Date getDate(String a, Calendar b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Date getDate(int a, Calendar b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Reader getNCharacterStream(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Reader getNCharacterStream(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public NClob getNClob(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public NClob getNClob(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public String getNString(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public String getNString(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * The typed and type-map forms of getObject throw; getObject without them returns the stored
     * object unconverted.
     */
    public <T> T getObject(String a, Class<T> b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Object getObject(String a, Map<String, Class<?>> b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public <T> T getObject(int a, Class<T> b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Object getObject(int a, Map<String, Class<?>> b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Ref getRef(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Ref getRef(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Row ids, SQL XML and URLs are not offered; such values have to be read through the getters
     * above.
     */
    public RowId getRowId(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public RowId getRowId(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public SQLXML getSQLXML(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public SQLXML getSQLXML(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Time getTime(String a, Calendar b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Time getTime(int a, Calendar b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Timestamp getTimestamp(String a, Calendar b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Timestamp getTimestamp(int a, Calendar b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public URL getURL(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public URL getURL(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public InputStream getUnicodeStream(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public InputStream getUnicodeStream(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * insertRow and moveToInsertRow have no insert row to work on in this read-only set.
     */
    public void insertRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Unlike isFirst, isLast is not answered, so a caller learns of the end only when next()
     * returns false.
     */
    public boolean isLast() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean last() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void moveToCurrentRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void moveToInsertRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * previous and relative could move the cursor other than forward, so they throw.
     */
    public boolean previous() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void refreshRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean relative(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * rowDeleted, rowInserted and rowUpdated throw rather than answer false.
     */
    public boolean rowDeleted() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean rowInserted() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean rowUpdated() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Every method from here to the end is an update method. getConcurrency reports
     * CONCUR_READ_ONLY, and each of these throws without touching resultRows.
     */
    public void updateArray(String a, Array b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateArray(int a, Array b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateAsciiStream(String a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateAsciiStream(int a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateAsciiStream(String a, InputStream b, int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateAsciiStream(String a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateAsciiStream(int a, InputStream b, int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateAsciiStream(int a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBigDecimal(String a, BigDecimal b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBigDecimal(int a, BigDecimal b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBinaryStream(String a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBinaryStream(int a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBinaryStream(String a, InputStream b, int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBinaryStream(String a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBinaryStream(int a, InputStream b, int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBinaryStream(int a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * The stream and length overloads throw the same way, whatever length is passed.
     */
    public void updateBlob(String a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBlob(String a, Blob b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBlob(int a, InputStream b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBlob(int a, Blob b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBlob(String a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBlob(int a, InputStream b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBoolean(String a, boolean b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBoolean(int a, boolean b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateByte(String a, byte b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateByte(int a, byte b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBytes(String a, byte[] b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateBytes(int a, byte[] b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateCharacterStream(String a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateCharacterStream(int a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateCharacterStream(String a, Reader b, int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateCharacterStream(String a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateCharacterStream(int a, Reader b, int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateCharacterStream(int a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateClob(String a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateClob(String a, Clob b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateClob(int a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateClob(int a, Clob b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateClob(String a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateClob(int a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateDate(String a, Date b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateDate(int a, Date b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateDouble(String a, double b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateDouble(int a, double b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateFloat(String a, float b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateFloat(int a, float b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateInt(String a, int b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateInt(int a, int b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateLong(String a, long b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateLong(int a, long b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNCharacterStream(String a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNCharacterStream(int a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNCharacterStream(String a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNCharacterStream(int a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNClob(String a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNClob(String a, NClob b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNClob(int a, Reader b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNClob(int a, NClob b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNClob(String a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNClob(int a, Reader b, long c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNString(String a, String b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNString(int a, String b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Even updateNull throws: no cell of resultRows is ever written through this cursor.
     */
    public void updateNull(String a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateNull(int a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * updateObject with a scale or SQL type argument throws the same way, and the extra int is
     * never read.
     */
    public void updateObject(String a, Object b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateObject(int a, Object b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateObject(String a, Object b, int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateObject(int a, Object b, int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateRef(String a, Ref b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateRef(int a, Ref b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * updateRow has no pending changes to send, since no update method stores any.
     */
    public void updateRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateRowId(String a, RowId b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateRowId(int a, RowId b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateSQLXML(String a, SQLXML b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateSQLXML(int a, SQLXML b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateShort(String a, short b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateShort(int a, short b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateString(String a, String b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateString(int a, String b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateTime(String a, Time b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateTime(int a, Time b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void updateTimestamp(String a, Timestamp b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * The last update method; like the others, it leaves the stored row arrays as they are.
     */
    public void updateTimestamp(int a, Timestamp b) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
