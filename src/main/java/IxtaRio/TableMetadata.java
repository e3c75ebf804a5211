/*
 * Holds a table's TableInfo together with the column array it was given; getColumns returns that
 * same array.
 */
package IxtaRio;

/** A table's catalogue entry and its columns. */
public class TableMetadata {
    public final TableInfo info;
    private final ColumnDefinition[] columns;

    public TableMetadata(TableInfo info, ColumnDefinition[] columns) {
        this.info = info;
        this.columns = columns;
    }

    public ColumnDefinition[] getColumns() { return columns; }

    public ColumnDefinition getColumn(String name) {
        // A linear scan that ignores case; the first match wins, and null is returned when none
        // matches.
        for (ColumnDefinition c : columns) if (c.name.equalsIgnoreCase(name)) return c;
        return null;
    }
}
