package IxtaRio;

/** The push-down level of a WHERE condition whose filter the REST query sends: the factory rates it on its table's columns. */
public abstract class ColumnFactoryBase {
    protected ColumnHandler columnMap;

    protected abstract ColumnHandler createColumn(TableMetadata metadata, QueryNode node);

    protected abstract Object createFilter(ComparisonCondition condition, QueryNode query, String columnName) throws DriverException;

    public PushdownSupport.Level level(TableMetadata table, QueryNode query, ComparisonCondition condition) throws DriverException {
        // columnMap is replaced on every call and set before createFilter runs, so createFilter
        // can read this table's columns.
        columnMap = createColumn(table, query);
        // createFilter must return a PushdownSupport, or the cast throws.
        return ((PushdownSupport) createFilter(condition, query, condition.getLeft().getName())).level;
    }
}
