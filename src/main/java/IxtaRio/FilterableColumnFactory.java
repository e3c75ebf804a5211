package IxtaRio;

public class FilterableColumnFactory extends ColumnFactoryBase {

    @Override
    protected ColumnHandler createColumn(TableMetadata metadata, QueryNode node) {
        return new WordpressColumnHandler(node, metadata);
    }

    /**
     * Only IN filters on columns marked other:filterable are pushed down fully; every other filter
     * is evaluated locally.
     */
    @Override
    protected Object createFilter(ComparisonCondition col, QueryNode fact, String colToMap) throws DriverException {
        if (StringUtil.equalsIgnoreCase(columnMap.getColumn(colToMap).getProperty("other:filterable"), "true")
                && col.getOperator() == ComparisonOperator.IN) {
            return new PushdownSupport(PushdownSupport.Level.Ultimate, -1);
        }
        return new PushdownSupport(PushdownSupport.Level.None, -1);
    }
}
