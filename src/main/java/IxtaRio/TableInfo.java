package IxtaRio;

/** A table of the catalogue: its kind (TABLE or VIEW) and the attributes its definition row gives. */
public class TableInfo extends PropertyBag {
    private final String tableType;
    private final String schema;

    /** row: the kind, then name/value pairs, as WordPressEndpointDefinitions holds them. */
    public TableInfo(String[] row, String schema) {
        tableType = row[0];
        this.schema = schema;
        // Pairs start at index 1, and a trailing name with no value is dropped: [TABLE, title,
        // Posts, x] sets only title.
        for (int i = 1; i + 1 < row.length; i += 2) set(row[i], row[i + 1]);
    }

    /**
     * The name is the title attribute.
     */
    public String getName() { return get("title"); }
    public String getTableType() { return tableType; }
    public String getCatalog() { return null; }
    public String getSchema() { return schema; }
}
