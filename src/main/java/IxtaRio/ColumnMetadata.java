/*
 * Captures one column's name, type, table, size, precision, scale and flags, from either a
 * result's metadata or the current row of a getColumns listing, and exposes them through getters,
 * several of them paired under two names. Only the listing constructor sets the key flag, so a
 * column built from a result's metadata never reports isKey.
 */
package IxtaRio;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

/** A column of a result or of a table, as the driver's metadata describes it. */
final class ColumnMetadata {
    private String name, typeName, tableName;
    private int dataType, size, precision, scale;
    private boolean nullable, key, autoIncrement;

    /** Column i (from 1) of a result. */
    ColumnMetadata(ResultSetMetaData meta, int i) throws Exception {
        name = meta.getColumnLabel(i);
        typeName = meta.getColumnTypeName(i);
        tableName = meta.getTableName(i);
        dataType = meta.getColumnType(i);
        // Negative display sizes and scales become 0, so neither field is ever below zero.
        size = Math.max(meta.getColumnDisplaySize(i), 0);
        precision = meta.getPrecision(i);
        scale = Math.max(meta.getScale(i), 0);
        // Both columnNullable and columnNullableUnknown count as nullable; only columnNoNulls
        // clears the flag.
        nullable = meta.isNullable(i) != ResultSetMetaData.columnNoNulls;
        autoIncrement = meta.isAutoIncrement(i);
    }

    /** The current row of DatabaseMetaData.getColumns. */
    ColumnMetadata(ResultSet columns, boolean key) throws Exception {
        name = columns.getString("COLUMN_NAME");
        typeName = columns.getString("TYPE_NAME");
        tableName = columns.getString("TABLE_NAME");
        dataType = columns.getInt("DATA_TYPE");
        size = columns.getInt("COLUMN_SIZE");
        // The listing has no separate precision column, so precision repeats COLUMN_SIZE; getInt
        // yields 0 when DECIMAL_DIGITS is SQL NULL.
        precision = size;
        scale = columns.getInt("DECIMAL_DIGITS");
        nullable = columns.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls;
        // Only an exact "YES" sets the flag; "NO", an empty string or null leave it false.
        autoIncrement = "YES".equals(columns.getString("IS_AUTOINCREMENT"));
        this.key = key;
    }

    public String getName() { return name; }
    public String getColumnName() { return name; }
    public String getTypeName() { return typeName; }
    public String getTableName() { return tableName; }
    public int getDataType() { return dataType; }
    public int getSize() { return size; }
    public int getColumnSize() { return size; }
    public int getPrecision() { return precision; }
    public int getScale() { return scale; }
    public int getDigits() { return scale; }
    public boolean isNullable() { return nullable; }
    public boolean isKey() { return key; }
    public boolean isAutoIncrement() { return autoIncrement; }
    public boolean isIdentity() { return autoIncrement; }
}
