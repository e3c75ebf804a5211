package IxtaRio;

/** The columns of a table as a query names them. */
public interface ColumnHandler {
    /**
     * Looks a column up by the name a query uses for it.
     */
    ColumnDefinition getColumn(String name);
}
