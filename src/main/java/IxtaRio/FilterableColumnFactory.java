/*
 * Column factory that creates WordpressColumnHandler columns and decides filter pushdown. An IN
 * condition on a column whose other:filterable property equals "true" in any case gets Ultimate
 * pushdown, and every other condition gets None.
 */
package IxtaRio;

public class FilterableColumnFactory extends ColumnFactoryBase {

    @Override
    protected ColumnHandler createColumn(TableMetadata metadata, QueryNode node) {
        return new WordpressColumnHandler(node, metadata);
    }

    @Override
    protected Object createFilter(ComparisonCondition condition, QueryNode query, String columnName) throws DriverException {
        if (StringUtil.equalsIgnoreCase(columnMap.getColumn(columnName).getProperty("other:filterable"), "true")
                && condition.getOperator() == ComparisonOperator.IN) {
            return new PushdownSupport(PushdownSupport.Level.Ultimate, -1);
        }
        return new PushdownSupport(PushdownSupport.Level.None, -1);
    }
}
