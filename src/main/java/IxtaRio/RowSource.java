package IxtaRio;

import java.sql.ResultSet;
import java.util.List;

/** The rows of a result set to send: a driver result read row by row, or rows the server made itself. */
final class RowSource {
    /** Whether rows go in the binary form of a prepared statement's result. */
    public final boolean binary;
    private final ResultSet results;
    private final ResultMetadata metadata;
    private final FieldDescriptor[] columns;
    private final List<Object[]> rows;

    RowSource(ResultSet results, boolean binary) throws Exception {
        this.results = results;
        this.binary = binary;
        this.metadata = new ResultMetadata(results.getMetaData());
        this.columns = ColumnDefinitions.fromResultMetadata(metadata, 45);
        this.rows = null;
    }

    RowSource(FieldDescriptor[] columns, List<Object[]> rows) {
        this.results = null;
        this.binary = false;
        this.metadata = null;
        this.columns = columns;
        this.rows = rows;
    }

    public int getColumnCount() { return columns.length; }

    public FieldDescriptor getColumnType(int i) { return binary ? columns[i].asString() : columns[i]; }

    /** A name for every column, where there are no names of their own (there are always). */
    public String getName() { return null; }

    public boolean hasColumnNames() { return metadata != null; }

    public ResultMetadata getMetadata() { return metadata; }

    public boolean isStreaming() { return results != null; }

    /**
     * Only for a driver result (isStreaming). The other source has no result set.
     */
    public boolean next() throws Exception { return results.next(); }

    /**
     * Only for rows the server made.
     */
    public int getRowCount() { return rows.size(); }

    Object getValue(int i) throws Exception {
        // JDBC columns count from 1.
        Object value = results.getObject(i + 1);
        // Timestamps go as text without an empty fraction: 12:30:00.0 becomes 12:30:00.
        return value instanceof java.sql.Timestamp ? value.toString().replaceAll("\\.0$", "") : value;
    }

    Object getCachedValue(int row, int i) { return rows.get(row)[i]; }

    public void close() {
        try {
            // Close errors are dropped. Rows the server made have nothing to close.
            if (results != null) results.close();
        } catch (Exception e) {
        }
    }
}
