package IxtaRio;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Turns a statement into a REST route and query string: the conditions the service can take become filters. */
public abstract class RestQueryBuilder {
    /**
     * Filters are keyed by parameter name, so a second filter with the same name replaces the
     * first.
     */
    protected Hashtable<String, RestFilter> filters = new Hashtable<String, RestFilter>();
    protected StatementType statementType;
    protected TableMetadata schema;
    protected String tableName;
    private boolean json;
    /** The conditions whose filter the query sends and that its answer holds in full, by column; the statement's reader then skips them. */
    protected Hashtable<String, SqlExpression> answered = new Hashtable<String, SqlExpression>();

    public void setTable(TableMetadata table) { schema = table; }
    public void setTableName(String table) { tableName = table; }
    public void setStatement(SqlStatement statement, StatementType type) throws DriverException { buildQuery(statement, type); }
    public Hashtable<String, RestFilter> getParams() { return filters; }
    public void put(String name, String value) { filters.put(name, new RestFilter(name, value, ComparisonOperator.EQUAL, null)); }
    /** Whether the route names a single item, whose answer is one JSON object. */
    public boolean isJson() { return json; }

    public abstract void buildQuery(SqlStatement statement, StatementType type) throws DriverException;

    public abstract boolean addCondition(ComparisonOperator op, ColumnExpression left, ColumnExpression right, boolean reversed) throws DriverException;

    /** Offers each comparison of a column of this table with constants in the WHERE's AND chain to addCondition. */
    protected void processWhere(Condition where, Object parent, boolean negated) throws DriverException {
        // Only AND chains are walked, so a condition under OR or NOT offers nothing.
        if (where instanceof LogicalCondition && ((LogicalCondition) where).getOperator() == LogicalOperator.And) {
            processWhere((Condition) ((LogicalCondition) where).getLeft(), where, negated);
            processWhere((Condition) ((LogicalCondition) where).getRight(), where, negated);
            return;
        }
        // The column must be on the left, so a condition like "5 = col" is not offered.
        if (!(where instanceof ComparisonCondition) || !(((ComparisonCondition) where).getLeft() instanceof ColumnNode)) return;
        ComparisonCondition c = (ComparisonCondition) where;
        ColumnExpression left = new ColumnExpression(), right = new ColumnExpression();
        left.column = schema.getColumn(c.getLeft().getName());
        left.text = c.getLeft().getName();
        // A column the table does not define is skipped.
        if (left.column == null) return;
        // A comparison with a NULL constant is not offered.
        if (c.getRight() instanceof ConstantNode && ((ConstantNode) c.getRight()).getType() != ConstantType.NULL) {
            right.text = ((ConstantNode) c.getRight()).getValue();
            right.values = new String[] { right.text };
        } else if (c.getRight() instanceof ExpressionList) {
            NodeList<SqlExpression> list = ((ExpressionList) c.getRight()).getValues();
            right.values = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                // One non-constant entry drops the whole list.
                if (!(list.get(i) instanceof ConstantNode)) return;
                right.values[i] = ((ConstantNode) list.get(i)).getValue();
            }
            // For example, IN (1, 2, 3) gives the text "1,2,3".
            right.text = String.join(",", right.values);
        } else return;
        // When addCondition refuses, the condition stays for the statement's reader.
        if (!addCondition(c.getOperator(), left, right, negated)) return;
        // A later condition on the column replaces its filter.
        answered.remove(left.column.getName().toLowerCase());
        // Keys are lowercase, and only conditions at the Ultimate level are recorded as answered.
        if (new FilterableColumnFactory().level(schema, null, c) == PushdownSupport.Level.Ultimate) answered.put(left.column.getName().toLowerCase(), c);
    }

    /**
     * The route from its templates: the single-item one when '=' filters give all its {placeholders}, else the first,
     * then the other filters as the query string.
     */
    protected String buildUrl(Hashtable<String, RestFilter> filters, String[] templates, boolean... options) throws DriverException {
        // These are all the filters until a template is chosen, and after that only the ones it
        // did not use.
        Hashtable<String, RestFilter> rest = new Hashtable<String, RestFilter>(filters);
        // There must be at least one template.
        String route = templates[0];
        json = false;
        // Templates are tried from last to first, so a later single-item route wins over the first
        // list route, and json is set only for t > 0.
        for (int t = templates.length - 1; t >= 0; t--) {
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(templates[t]);
            StringBuffer sb = new StringBuffer();
            boolean complete = true;
            Hashtable<String, RestFilter> left = new Hashtable<String, RestFilter>(filters);
            while (m.find()) {
                RestFilter f = left.remove(m.group(1));
                // Only EQUAL or NONE fills a placeholder, so "id > 5" does not.
                if (f == null || (f.getOperator() != ComparisonOperator.EQUAL && f.getOperator() != ComparisonOperator.NONE)) { complete = false; break; }
                // quoteReplacement keeps a '$' or '\' in a value from being read as a group
                // reference.
                m.appendReplacement(sb, Matcher.quoteReplacement(URLEncoder.encode(f.getValue(), StandardCharsets.UTF_8)));
            }
            // When no template is complete, the first template stays unfilled and json stays
            // false.
            if (!complete) continue;
            m.appendTail(sb);
            route = sb.toString();
            rest = left;
            json = t > 0;
            break;
        }
        // The message names the first unfilled placeholder, for example "{id}".
        if (route.contains("{")) throw new DriverException("The WHERE clause must give " + route.substring(route.indexOf('{'), route.indexOf('}') + 1) + " for the table " + tableName + ".");
        StringBuilder query = new StringBuilder(route);
        // The parameters follow the Hashtable's order, which is unspecified.
        for (RestFilter f : rest.values())
            // A write takes its item from the route: the WHERE's other conditions would change the item, not select it.
            if (statementType == StatementType.SELECT || f.getColumn() == null) query.append(query.indexOf("?") < 0 ? '?' : '&').append(f.getName()).append('=').append(URLEncoder.encode(f.getValue(), StandardCharsets.UTF_8).replace("%2C", ","));
        return query.toString();
    }
}
