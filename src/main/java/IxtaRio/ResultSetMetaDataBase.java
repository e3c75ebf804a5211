/*
 * Answers JDBC column questions for a result from an array of ColumnDefinition records, and takes
 * the schema and catalog names from a MetaDataOptions object. Each per-column method goes through
 * column(int), which turns the one-based JDBC index into an array slot and rejects anything
 * outside the array. Because of this, methods that return a fixed value still fail on a bad index.
 * Answers about types come from each column's java.sql.Types code, through className and signed.
 */
package IxtaRio;

import java.sql.*;

/** Describes the columns of a result from their definitions. */
public class ResultSetMetaDataBase implements ResultSetMetaData {
    private final ColumnDefinition[] columns;
    private final MetaDataOptions options;

    public ResultSetMetaDataBase(ConnectionInitializer connInit, ColumnDefinition[] metaCols, MetaDataOptions metaOptions) throws SQLException {
        // The array is stored without copying, so the column count and every answer follow its
        // length and entries.
        this.columns = metaCols;
        this.options = metaOptions;
    }

    private ColumnDefinition column(int i) throws SQLException {
        // JDBC indexes start at 1. With three columns, indexes 1 to 3 are accepted and map to
        // slots 0 to 2, while 0 or 4 throw.
        if (i < 1 || i > columns.length) throw new SQLException("The column index " + i + " is out of range.");
        return columns[i - 1];
    }

    /** The Java class of a java.sql.Types code. */
    public static String className(int type) {
        // Codes not listed, such as VARCHAR or CLOB, fall through to java.lang.String.
        switch (type) {
            case Types.BIT: case Types.BOOLEAN: return "java.lang.Boolean";
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: return "java.lang.Integer";
            case Types.BIGINT: return "java.lang.Long";
            case Types.REAL: case Types.FLOAT: case Types.DOUBLE: return "java.lang.Double";
            case Types.NUMERIC: case Types.DECIMAL: return "java.math.BigDecimal";
            case Types.DATE: return "java.sql.Date";
            case Types.TIME: return "java.sql.Time";
            case Types.TIMESTAMP: return "java.sql.Timestamp";
            // "[B" is the JVM class name of byte[].
            case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: return "[B";
            default: return "java.lang.String";
        }
    }

    /** Whether values of a java.sql.Types code are numbers, which have a sign. */
    static boolean signed(int type) { return className(type).matches("java.lang.(Integer|Long|Double)|java.math.BigDecimal"); }

    public int getColumnCount() throws SQLException { return columns.length; }
    public String getColumnName(int a) throws SQLException { return column(a).name; }
    public String getColumnLabel(int a) throws SQLException { return column(a).name; }
    public int getColumnType(int a) throws SQLException { return column(a).type; }
    /**
     * JDBCType.valueOf throws IllegalArgumentException, not SQLException, for a code that is no
     * JDBCType constant.
     */
    public String getColumnTypeName(int a) throws SQLException { return JDBCType.valueOf(column(a).type).getName(); }
    public String getColumnClassName(int a) throws SQLException { return className(column(a).type); }
    public int getColumnDisplaySize(int a) throws SQLException { return column(a).size; }
    public int getPrecision(int a) throws SQLException { return column(a).size; }
    /**
     * column(a) runs only for its index check, and every column reports scale 0.
     */
    public int getScale(int a) throws SQLException { column(a); return 0; }
    /**
     * Only the two definite answers come out here, so columnNullableUnknown is never returned.
     */
    public int isNullable(int a) throws SQLException { return column(a).nullable ? columnNullable : columnNoNulls; }
    public boolean isReadOnly(int a) throws SQLException { return column(a).readOnly; }
    public boolean isWritable(int a) throws SQLException { return !column(a).readOnly; }
    public boolean isDefinitelyWritable(int a) throws SQLException { return false; }
    public boolean isAutoIncrement(int a) throws SQLException { column(a); return false; }
    public boolean isCaseSensitive(int a) throws SQLException { column(a); return false; }
    public boolean isSearchable(int a) throws SQLException { column(a); return true; }
    public boolean isCurrency(int a) throws SQLException { column(a); return false; }
    /**
     * True exactly when the mapped class is Integer, Long, Double or BigDecimal. For example,
     * DECIMAL gives true and VARCHAR gives false.
     */
    public boolean isSigned(int a) throws SQLException { return signed(column(a).type); }
    public String getTableName(int a) throws SQLException { return column(a).table == null ? "" : column(a).table; }
    /**
     * The schema is the same for every column, and a null one becomes an empty string.
     */
    public String getSchemaName(int a) throws SQLException { column(a); return options.schema == null ? "" : options.schema; }
    public String getCatalogName(int a) throws SQLException { column(a); return options.catalog == null ? "" : options.catalog; }
    /**
     * Only this object can be unwrapped. Asking for ResultSetMetaData or this class returns this,
     * and anything else throws.
     */
    public <T> T unwrap(Class<T> a) throws SQLException { if (a.isInstance(this)) return a.cast(this); throw new SQLException("Not a wrapper for " + a.getName()); }
    public boolean isWrapperFor(Class<?> a) throws SQLException { return a.isInstance(this); }
}
