package IxtaRio;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The WordPress.com request of a statement (Schema=WordPressOnline): the table's route templates of one operation
 * (other:select, other:insert, ...), their {placeholders} filled with the statement's values, under the API base
 * that the APIBaseURL setting names.
 */
public class RequestParams extends RestQueryBuilder {
    /** Whether the route names one item. */
    public boolean single;
    private final ConnectionSettings connection;
    private final TableInfo table;
    private final SqlStatement statement;
    private final String operation;

    public RequestParams(ConnectionSettings connection, TableInfo table, SqlStatement statement, String operation) {
        this.connection = connection;
        this.table = table;
        this.statement = statement;
        this.operation = operation;
        tableName = table.getName();
        // Every operation except "other:select" is built as UPDATE, so buildUrl sends only filters
        // that have no column.
        statementType = operation.equals("other:select") ? StatementType.SELECT : StatementType.UPDATE;
    }

    /** Takes the values the route's placeholders name: '=' in the WHERE, or the inserted values. */
    public void parseStatement() throws DriverException {
        buildQuery(statement, statementType);
        // This call must come before isJson, because building the URL sets the flag it reads; it
        // also throws when a placeholder stays unfilled.
        getRequestUrl();
        single = isJson();
    }

    /**
     * The call without arguments does nothing.
     */
    public void buildQuery() { }

    @Override
    public void buildQuery(SqlStatement s, StatementType type) throws DriverException {
        // A null statement leaves the filters empty, which is how build uses this class.
        if (s == null) return;
        // Placeholders are word characters in braces, and each filter is keyed by the name as the
        // template spells it.
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(table.get(operation));
        while (m.find()) {
            // A value from the WHERE comes first, and an INSERT's value counts only when the WHERE
            // lacks one.
            String value = PropertyParser.get(s.getWhere(), m.group(1));
            if (value == null && s instanceof InsertStatement) value = inserted((InsertStatement) s, m.group(1));
            // A placeholder with no value gets no filter, so buildUrl passes over the templates
            // that need it.
            if (value != null) filters.put(m.group(1), new RestFilter(m.group(1), value, ComparisonOperator.EQUAL, null));
        }
    }

    private static String inserted(InsertStatement s, String column) {
        for (ColumnAssignment a : s.getColumns())
            if (a.getName().equalsIgnoreCase(column) && a.getValue() instanceof ConstantNode) return ((ConstantNode) a.getValue()).getValue();
        return null;
    }

    /** The route takes only the placeholders' values, which buildQuery reads. */
    @Override
    public boolean addCondition(ComparisonOperator op, ColumnExpression left, ColumnExpression right, boolean reversed) { return false; }

    public java.util.Hashtable<String, RestFilter> getParameters() { return getParams(); }

    public String getRequestUrl() throws DriverException {
        String route = buildUrl(filters, SettingsUtil.split(table.get(operation), ";"));
        // Trailing slashes are cut off so the base and route join with a single '/'.
        String base = connection.getProperty("apibaseurl").replaceAll("/+$", "");
        // removeRestTag is checked before removeSiteTag, so it wins when both are set.
        if (SettingsUtil.toBoolean(table.get("other:removeRestTag"), false)) return base + (route.startsWith("wpcom/") ? "/" : "/wpcom/v2/") + route;
        if (SettingsUtil.toBoolean(table.get("other:removeSiteTag"), false)) return base + "/rest/v1.1/" + route;
        // The "url" property is encoded to form a single path segment.
        return base + "/rest/v1.1/sites/" + SettingsUtil.urlEncode(connection.getProperty("url")) + "/" + route;
    }

    /** A procedure's route: the first of its templates whose placeholders the inputs' values fill. */
    static String build(java.util.Hashtable<String, RestFilter> filters, String[] templates) throws DriverException {
        // Only buildUrl is used here, and it reads neither a connection nor a statement; because
        // the type is UPDATE, filters that carry a column stay out of the query string.
        return new RequestParams(null, new TableInfo(new String[] { "PROCEDURE" }, null), null, "other:update").buildUrl(filters, templates);
    }

    /** The inputs of the table's routes: their placeholders, each once. */
    public static java.util.LinkedHashSet<String> placeholders(TableInfo table) {
        java.util.LinkedHashSet<String> names = new java.util.LinkedHashSet<String>();
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(table.get("other:select") + table.get("other:insert") + table.get("other:update") + table.get("other:delete"));
        while (m.find()) if (names.stream().noneMatch(m.group(1)::equalsIgnoreCase)) names.add(m.group(1));
        return names;
    }
}
