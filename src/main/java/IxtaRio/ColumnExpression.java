package IxtaRio;

/** A column of a statement with the text of the value it is given or compared to. */
public class ColumnExpression {
    public ColumnDefinition column;
    public String text;
    /**
     * values is set only within the package; getValues returns the array itself, not a copy.
     */
    String[] values;

    public String getValue() { return text; }
    public String[] getValues() { return values; }
    public ColumnDefinition getColumnInfo() { return column; }
}
