/*
 * Holds one query-string parameter: its name and value, the comparison it came from and, when
 * known, its column. Only the value can change after construction.
 */
package IxtaRio;

/** One parameter of a REST query string, and the condition it came from. */
public class RestFilter {
    private final String name;
    private String value;
    private final ComparisonOperator operator;
    private final ColumnDefinition column;

    public RestFilter(String name, String value, ComparisonOperator operator, ColumnDefinition column) {
        this.name = name;
        this.value = value;
        this.operator = operator;
        this.column = column;
    }

    public String getName() { return name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public ComparisonOperator getOperator() { return operator; }
    /**
     * Null for filters made without a column, such as route placeholders;
     * RestQueryBuilder.buildUrl sends those even on writes.
     */
    public ColumnDefinition getColumn() { return column; }
}
