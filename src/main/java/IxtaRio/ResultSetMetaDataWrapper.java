/*
 * Forwards every ResultSetMetaData call unchanged to the driver object given at construction. It
 * adds no checks or state of its own, so all results and SQLExceptions come from the driver.
 */
package IxtaRio;

import java.io.*;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.*;

/** A plain delegate to the driver's ResultSetMetaData. */
public class ResultSetMetaDataWrapper implements ResultSetMetaData {
    /**
     * Set once by the constructor. A null here shows up only when a method is first called, as a
     * NullPointerException.
     */
    private final ResultSetMetaData metaData;

    public ResultSetMetaDataWrapper(ResultSetMetaData metaData) { this.metaData = metaData; }

    /**
     * Column indexes pass through as given, so the one-based range check and its error come from
     * the driver.
     */
    public String getCatalogName(int a) throws SQLException { return metaData.getCatalogName(a); }
    public String getColumnClassName(int a) throws SQLException { return metaData.getColumnClassName(a); }
    public int getColumnCount() throws SQLException { return metaData.getColumnCount(); }
    public int getColumnDisplaySize(int a) throws SQLException { return metaData.getColumnDisplaySize(a); }
    /**
     * The label and the name can differ, for example when a query renames a column with AS. Each
     * comes straight from the driver.
     */
    public String getColumnLabel(int a) throws SQLException { return metaData.getColumnLabel(a); }
    public String getColumnName(int a) throws SQLException { return metaData.getColumnName(a); }
    public int getColumnType(int a) throws SQLException { return metaData.getColumnType(a); }
    public String getColumnTypeName(int a) throws SQLException { return metaData.getColumnTypeName(a); }
    public int getPrecision(int a) throws SQLException { return metaData.getPrecision(a); }
    public int getScale(int a) throws SQLException { return metaData.getScale(a); }
    public String getSchemaName(int a) throws SQLException { return metaData.getSchemaName(a); }
    public String getTableName(int a) throws SQLException { return metaData.getTableName(a); }
    public boolean isAutoIncrement(int a) throws SQLException { return metaData.isAutoIncrement(a); }
    public boolean isCaseSensitive(int a) throws SQLException { return metaData.isCaseSensitive(a); }
    public boolean isCurrency(int a) throws SQLException { return metaData.isCurrency(a); }
    public boolean isDefinitelyWritable(int a) throws SQLException { return metaData.isDefinitelyWritable(a); }
    /**
     * Returns the driver's own constant: columnNoNulls, columnNullable or columnNullableUnknown.
     */
    public int isNullable(int a) throws SQLException { return metaData.isNullable(a); }
    public boolean isReadOnly(int a) throws SQLException { return metaData.isReadOnly(a); }
    public boolean isSearchable(int a) throws SQLException { return metaData.isSearchable(a); }
    public boolean isSigned(int a) throws SQLException { return metaData.isSigned(a); }
    /**
     * Asked of the driver, so the answer describes what the driver object wraps, not this wrapper.
     */
    public boolean isWrapperFor(Class<?> a) throws SQLException { return metaData.isWrapperFor(a); }
    public boolean isWritable(int a) throws SQLException { return metaData.isWritable(a); }
    /**
     * Also forwarded, so a class that only this wrapper implements is not handed back as this
     * object.
     */
    public <T> T unwrap(Class<T> a) throws SQLException { return metaData.unwrap(a); }
}
