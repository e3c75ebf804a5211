package IxtaRio;

/** A WordPress table's columns: its description gives them, whatever the query. */
public class WordpressColumnHandler implements ColumnHandler {
    private final TableMetadata table;

    /**
     * The query node is not kept, so the columns depend only on the table.
     */
    public WordpressColumnHandler(QueryNode node, TableMetadata table) { this.table = table; }

    public ColumnDefinition getColumn(String name) { return table.getColumn(name); }
}
