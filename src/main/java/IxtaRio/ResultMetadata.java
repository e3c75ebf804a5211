/*
 * Reads a JDBC ResultSetMetaData once into one ColumnMetadata per column, turning JDBC's 1-based
 * column numbers into array slots from 0.
 */
package IxtaRio;

import java.sql.ResultSetMetaData;

/** The columns of a driver result. */
final class ResultMetadata {
    private final ColumnMetadata[] columns;

    ResultMetadata(ResultSetMetaData meta) throws Exception {
        columns = new ColumnMetadata[meta.getColumnCount()];
        for (int i = 0; i < columns.length; i++) columns[i] = new ColumnMetadata(meta, i + 1);
    }

    public ColumnMetadata[] getColumns() { return columns; }
}
