package IxtaRio;

import java.util.ArrayList;

/**
 * WordPress-specific implementation of {@code RestQueryBuilder} for
 * constructing the query string to pass to the WP REST API.
 */
public class WpApiQueryBuilder extends RestQueryBuilder {

    /**
     * Set to true if the query includes conditions on relations.
     */
    private boolean relation = false;

    /**
     * Taxonomy name captured from the current where clause.
     */
    private String taxonomyName = null;

    public String getTaxonomyName() {
        return taxonomyName;
    }

    public boolean isRelation() {
        return relation;
    }

    /**
     * Factory function to create a custom filter.
     *
     * @param name The REST filter key.
     * @param value The REST filter value.
     * @param op The comparison type associated with the filter.
     */
    public void addFilter(String name, String value, ComparisonOperator op) {
        filters.put(name, new RestFilter(name, value, op, null));
    }

    /**
     * Factory function to create a custom filter.
     *
     * @param name The REST filter key.
     * @param value The REST filter value.
     */
    public void addFilter(String name, String value) {
        filters.put(name, new RestFilter(name, value, ComparisonOperator.NONE, null));
    }


    /**
     * Sets up the filters for the given sql statement.
     *
     * @param statement The sql statement.
     * @param type The statement type.
     * @throws DriverException Parse Exception.
     */
    public void buildQuery(SqlStatement statement, StatementType type) throws DriverException {
        statementType = type;
        if(statementType == StatementType.SELECT)
            addSelectParams((SelectStatement) statement);
        else if(statementType == StatementType.INSERT)
            addInsertParams((InsertStatement) statement);
        else addWhereParams(statement);
    }

    /**
     * Sets up the paramaters for the WP Select query.
     *
     * @param select The sql select statement.
     * @throws DriverException Parse exception if select fields cannot be parsed.
     */
    private void addSelectParams(SelectStatement select) throws DriverException {
        if (select.getWhere() != null) {
            processWhere(select.getWhere(), null, false);
        }
        if(select.getOrderBy()!=null){
            addOrderBy(select.getOrderBy());
        }
    }

    /**
     * Sets up the paramaters for the WP Insert query.
     *
     * @param insert The sql statement.
     * @throws DriverException Parse exception as a result of missing columns.
     */
    private void addInsertParams(InsertStatement insert) throws DriverException {
        for(ColumnAssignment f:insert.getColumns()){
            ColumnExpression c = new ColumnExpression();
            c = QueryUtil.toColumnExpression((ConstantNode) f.getValue(), c);
            String key = f.getName();
            c.column = (schema.getColumn(key));
        }
    }

    /**
     * Sets up the paramaters for the WP Where query.
     *
     * @param statement The sql select statement.
     * @throws DriverException Parse exception.
     */
    private void addWhereParams(SqlStatement statement) throws DriverException {
        if(statement.getWhere()!=null){
            processWhere(statement.getWhere(), null, false);
        }
    }

    public String toUrl(boolean includeParameters) throws DriverException {
        String query;
        // The route key is the lower-cased table name plus the statement type suffix; a table with
        // no route falls back to a bare "/table" path with no filters.
        if(RestRouteTable.routes.get(tableName.toLowerCase()+QueryUtil.typeSuffix(statementType))==null)
            query = "/"+tableName.toLowerCase();
        else
            query = buildUrl(filters, RestRouteTable.routes.get(tableName.toLowerCase()+QueryUtil.typeSuffix(statementType)), true, false, true, true,false, true, false);

        if(!includeParameters)
            query=SettingsUtil.cutAt(query, "?", "&");

        return query;
    }

    public ArrayList<ColumnExpression> collectColumns(NodeList<ColumnAssignment> columns) throws DriverException {
        ArrayList<ColumnExpression> fields = new ArrayList<ColumnExpression>();
        for(ColumnAssignment f:columns){
            ColumnExpression c = new ColumnExpression();

            c = QueryUtil.toColumnExpression((ConstantNode) f.getValue(), c);
            c.column = DriverUtil.writeColumn(schema, f.getName());
            fields.add(c);
        }
        return fields;
    }

    /**
     * Sets up the paramaters for the WP Order query.
     */
    public boolean addOrderBy(NodeList<OrderByItem> items) throws DriverException {
        // Only a single ORDER BY item is handled; zero or several return false so the caller can
        // deal with the ordering itself.
        if (items.size() == 1) {
            // For these tables the asc branch below is skipped and only desc writes an order
            // filter; for other tables only asc does.
            boolean desc = SettingsUtil.equalsIgnoreCase(tableName, "Categories")||SettingsUtil.equalsIgnoreCase(tableName, "Tags")||SettingsUtil.equalsIgnoreCase(tableName, "Users");
            for(OrderByItem item:items) {
                if (schema.getColumn(item.getColumnName()) == null) return false;
                String orderby = schema.getColumn(item.getColumnName()).getProperty("other:orderbyname");
                boolean orderable = SettingsUtil.toBoolean(schema.getColumn(item.getColumnName()).getProperty("other:canOrderBy"), false);
                // A column without other:canOrderBy set true makes the whole ORDER BY unsupported.
                if (orderable) {
                    // Uses other:orderbyname when set, otherwise the lower-cased column name.
                    filters.put("orderby", new RestFilter("orderby", SettingsUtil.isEmpty(orderby)?item.getColumnName().toLowerCase():orderby, ComparisonOperator.EQUAL, null));
                    if (item.getDirection() == SortDirection.Asc && !desc)
                        filters.put("order", new RestFilter("order", "asc", ComparisonOperator.EQUAL, null));
                    else if (item.getDirection() == SortDirection.Desc && desc)
                        filters.put("order", new RestFilter("order", "desc", ComparisonOperator.EQUAL, null));
                } else
                    return false;
            }
        }
        else
            return false;
        return true;
    }

    @Override
    public boolean addCondition(ComparisonOperator op, ColumnExpression leftColumn, ColumnExpression rightExpression, boolean reversed) throws DriverException {
        // A column must be flagged filterable and list the operator as supported; otherwise false
        // is returned and no filter is added.
        if(SettingsUtil.toBoolean(leftColumn.column.getProperty("other:filterable"), false) && QueryUtil.supportsOperator(leftColumn.column.getProperty("other:supportedoperators"), op)) {
            String field = leftColumn.column.getName().toLowerCase();
            String param = leftColumn.text.toLowerCase();
            // This local shadows the field; the field is only ever switched on, never reset here.
            boolean relation = leftColumn.getColumnInfo().isRelation();
            // Records the compared value as the taxonomy name when the column value is "taxonomy".
            if(SettingsUtil.equalsIgnoreCase(leftColumn.getValue(), "taxonomy")) taxonomyName = rightExpression.text.toLowerCase();
            if(relation) this.relation = true;
            // Timestamp columns are turned into after/before filters instead of a direct match.
            if(leftColumn.column.getDataType() == java.sql.Types.TIMESTAMP) {
                addDateFilter(field, leftColumn, rightExpression, op);
            }
            else if(op==ComparisonOperator.EQUAL){
                String val = resolveValue(rightExpression);
                // Filters are keyed by column name, so a second condition on the same column
                // replaces the first.
                filters.put(field, new RestFilter(param, val, op, leftColumn.column));
            }
            else {
                if(op==ComparisonOperator.IN){
                    // Relation columns use 'include'.
                    if(relation) param = "include";
                }
                else if(op==ComparisonOperator.NOT_IN){
                    // Relation columns use 'exclude', others the '_exclude' suffix.
                    if(relation) param = "exclude";
                    else param += "_exclude";
                }
                // IN and NOT IN values are sent as one comma-separated list, e.g. (1,2,3) becomes
                // "1,2,3".
                String value = String.join(",", rightExpression.getValues());
                filters.put(field, new RestFilter(param, value, op, leftColumn.column));
            }
        }
        else return false;
        return true;
    }

    /**
     * Build date filters for REST route.
     */
    private void addDateFilter(String field, ColumnExpression leftColumn, ColumnExpression rightExpression, ComparisonOperator op) throws DriverException {
        // dt is shifted in place, so each branch works from the parsed value plus its own shifts.
        DateTimeValue dt = DateTimeValue.parse(rightExpression.text);
        String tag = "";
        // Only a column named "modified" gets the modified_ prefix; all others use after/before.
        if(SettingsUtil.equalsIgnoreCase(leftColumn.text,"modified"))
            tag = "modified_";
        if(op.equals(ComparisonOperator.EQUAL)) {
            // An equality is widened into an open range one unit each side: -1 gives the after
            // bound, then +2 from there gives the before bound, e.g. 10 becomes after 9 and before
            // 11.
            dt.shift(-1);
            filters.put(tag+"after", new RestFilter(tag+"after", formatDate(dt), op, leftColumn.column));
            dt.shift(2);
            filters.put(tag+"before", new RestFilter(tag+"before", formatDate(dt), op, leftColumn.column));
        }
        else if(op.equals(ComparisonOperator.BIGGER_EQUAL)) {
            // Moves the bound one unit back so the exclusive after filter still admits the given
            // value.
            dt.shift(-1);
            filters.put(tag+"after", new RestFilter(tag+"after", formatDate(dt), op, leftColumn.column));
        }
        else if(op.equals(ComparisonOperator.SMALLER_EQUAL)) {
            // Moves the bound one unit forward so the exclusive before filter still admits the
            // given value.
            dt.shift(1);
            filters.put(tag+"before", new RestFilter(tag+"before", formatDate(dt), op, leftColumn.column));
        }
        else if(op.equals(ComparisonOperator.BIGGER)) {
            filters.put(tag+"after", new RestFilter(tag+"after", formatDate(dt), op, leftColumn.column));
        }
        else if(op.equals(ComparisonOperator.SMALLER)) {
            filters.put(tag+"before", new RestFilter(tag+"before", formatDate(dt), op, leftColumn.column));
        }
    }

    private String formatDate(DateTimeValue date) throws DriverException {
        // Formats as ISO-8601 local time without zone or fractional seconds.
        return date.toTimestamp().format("yyyy-MM-dd'T'HH:mm:ss");
    }

    private String resolveValue(ColumnExpression rightExpression) {
        // For the comments table the SQL value "approved" is sent as "approve"; every other value
        // passes unchanged.
        return (  SettingsUtil.equalsIgnoreCase(tableName, "comments")
                && SettingsUtil.equalsIgnoreCase(rightExpression.getValue(), "approved")) ?
                "approve"
                :
                rightExpression.getValue();
    }
}
