/*
 * Runs SQL in memory over the rows that a site's web operations return. execute parses and binds a
 * statement and lets QueryOptimizer rewrite it. It then either evaluates a SELECT here or hands a
 * write or procedure call to an operation that OPERATIONS picks by statement type. query reads
 * each FROM item through source and scan, which page through the site, and joins them in nested
 * loops; it then filters, groups, projects, orders and limits the rows. eval evaluates expressions
 * row by row, and the aggregates field holds the current group's aggregate values; query, group
 * and order set it before each evaluation that may meet an aggregate call.
 */
package IxtaRio;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Pattern;

/** The SQL engine's entry: parses a statement, runs it over the rows the site's operations return, and gives the result. */
public class QueryRunner implements ConnectionBase {
    /**
     * Shared by every request this runner makes, and read by getProperty for the SQL functions.
     */
    final ConnectionSettings connection;

    public QueryRunner(ConnectionSettings connection) {
        this.connection = connection;
    }

    /** A setting as the connection's settings hold it, for the SQL functions. */
    public Object getProperty(String name) { return connection.driverSettings.get(name.toLowerCase()); }

    /** Runs a query and gives its rows by column name. */
    public static Row[] run(String sql, ConnectionSettings connection) throws DriverException {
        ResultRows result = new QueryRunner(connection).execute(sql, new ArrayList<Object>());
        Row[] rows = new Row[result.rows.size()];
        for (int r = 0; r < rows.length; r++) {
            rows[r] = new Row();
            // Values are matched to names by position: column c of the result names element c of
            // each row array.
            for (int c = 0; c < result.columns.length; c++) rows[r].setValue(result.columns[c].name, result.rows.get(r)[c]);
        }
        return rows;
    }

    /**
     * Parameters are bound before the passes run over the statement. A SELECT is answered by query
     * alone; every other type goes through an operation of the site.
     */
    public ResultRows execute(String sql, List<Object> params) throws DriverException {
        ParsedStatement statement = ParsedStatement.parse(sql, null);
        statement.bind(params);
        QueryOptimizer.optimize(statement.getStatement(), connection);
        if (statement.getType() == StatementType.SELECT) return query((QueryStatement) statement.getStatement());
        // The writes and procedures are operations of the site: INSERT, UPDATE and DELETE count the rows the
        // operation writes back, a procedure gives them as its result.
        PropertyBag in = new PropertyBag();
        // A procedure call's arguments become the operation's inputs, named by the procedure
        // metadata. A named argument is matched by its name and an unnamed one by its position, so
        // the second unnamed argument fills the procedure's second column.
        if (statement.getType() == StatementType.EXECUTE) {
            ExecStatement exec = (ExecStatement) statement.getStatement();
            TableMetadata procedure = PropertyParser.getProcedure(exec.getTableName(), connection.getProperty("schema"));
            in.set("operationName", procedure.info.getName());
            for (int i = 0; i < exec.getColumns().size(); i++) {
                ColumnAssignment a = exec.getColumns().get(i);
                ColumnDefinition input = a.getName() != null ? procedure.getColumn(a.getName()) : i < procedure.getColumns().length ? procedure.getColumns()[i] : null;
                // An argument with no matching input stops the call; an unnamed one is reported by
                // its 1-based position, e.g. '#3'.
                if (input == null) throw new DriverException("The procedure " + procedure.info.getName() + " has no input " + (a.getName() != null ? a.getName() : "#" + (i + 1)) + ".");
                // Arguments are evaluated without a row, so only constants and expressions over
                // them work; a column reference fails in find as not found.
                Object v = eval(a.getValue(), new ColumnDefinition[0], new Object[0]);
                // A NULL argument leaves the input unset rather than sending an empty value.
                if (v != null) in.set(input.name, v.toString());
            }
        }
        RequestHandler op = OPERATIONS.create(statement, connection, null, null, null, null, null, 0);
        // Only the two site schemas are served; any other schema stops here before anything is
        // sent.
        if (!"WordPress".equalsIgnoreCase(connection.getProperty("schema")) && !ONLINE.equalsIgnoreCase(connection.getProperty("schema")))
            throw new DriverException("The schema " + connection.getProperty("schema") + " is not supported.");
        // UPDATE and DELETE first run the same WHERE as a SELECT * over the table, through query
        // and so through the site. If no row qualifies, the statement reports 0 rows without
        // calling the write operation.
        if (statement.getStatement().getWhere() != null && (statement.getType() == StatementType.UPDATE || statement.getType() == StatementType.DELETE)) {
            // The site writes the item its key names: the whole WHERE must hold for it, or nothing is written.
            SelectStatement check = new SelectStatement(null);
            check.setSource(new TableReference(statement.getStatement().getTableName()));
            check.setWhere(statement.getStatement().getWhere());
            check.setColumns(new NodeList<SqlExpression>(List.of(new AllColumnsItem(null))));
            if (query(check).rows.isEmpty()) {
                ResultRows none = new ResultRows();
                none.updateCount = 0;
                return none;
            }
        }
        // The operation sees the connection and the parsed statement through these attributes, as
        // scan's operations do.
        Hashtable<String, Object> attributes = new Hashtable<String, Object>();
        attributes.put("connection", connection);
        attributes.put("query", statement);
        List<PropertyBag> written = new ArrayList<PropertyBag>();
        RequestContext context = new RequestContext(in, attributes, new ResultHandler() {
            // Each row the operation reports back is kept as a bag; for a write only their number
            // counts, and for a procedure they are the result rows.
            public void handleRow(Row row) { written.add(row.toBag()); }
            public String getName() { return sql; }
        });
        op.handleRequest(context);
        ResultRows result = new ResultRows();
        if (statement.getType() != StatementType.EXECUTE) {
            // The update count is the number of rows reported back, e.g. 2 when the operation
            // reports two written items.
            result.updateCount = written.size();
            return result;
        }
        // A procedure's columns come from the index map of the operation's last result, each
        // placed at its index and typed as text. The values are then looked up in each written bag
        // by column name.
        result.columns = new ColumnDefinition[context.currentResult().getIndexMap().size()];
        for (String name : context.currentResult().getIndexMap().keySet())
            result.columns[context.currentResult().getIndexMap().get(name)] = new ColumnDefinition(name, Types.VARCHAR, 0, null);
        for (PropertyBag row : written) {
            Object[] values = new Object[result.columns.length];
            for (int i = 0; i < values.length; i++) values[i] = row.get(result.columns[i].name);
            result.rows.add(values);
        }
        return result;
    }

    /** The operation of the site that runs a statement: a SELECT reads, the writes and procedures have their own. */
    static final ExecutorFactory OPERATIONS = (plan, connection, context, properties, txn, namer, state, result) -> {
        switch (plan.getType()) {
            // The online schema reads through a paged handler and any other schema through a plain
            // REST one; scan pages through both.
            case SELECT: return QueryRunner.ONLINE.equalsIgnoreCase(connection.getProperty("schema")) ? new PagedQueryHandler() : new RestRequestHandler();
            case INSERT: case UPDATE: return new WordPressPostRequest();
            case DELETE: return new WordPressDeleteRequest();
            case EXECUTE:
                TableMetadata procedure = PropertyParser.getProcedure(plan.getStatement().getTableName(), connection.getProperty("schema"));
                try {
                    // The procedure metadata names the handler class under other:operation. The
                    // class is loaded from this package by that name and built with its
                    // no-argument constructor; a missing class or constructor becomes a
                    // DriverException.
                    return (RequestHandler) Class.forName("IxtaRio." + procedure.info.get("other:operation")).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new DriverException("The procedure " + procedure.info.getName() + " is not available.", e);
                }
            default: throw new DriverException("The statement " + plan.getType() + " is not supported: " + plan);
        }
    };

    /**
     * Evaluation order: FROM rows, WHERE, grouping with aggregates and HAVING, select list,
     * DISTINCT, ORDER BY, row numbers, then LIMIT and OFFSET.
     */
    ResultRows query(QueryStatement q) throws DriverException {
        if (q instanceof CompoundSelect) return union((CompoundSelect) q);
        SelectStatement s = (SelectStatement) q;
        // A query without FROM gets single(), one row of no columns, so SELECT 1+1 gives one row.
        // Only the plain single-table case passes s on, which lets scan narrow the read.
        ResultRows from = s.getSource() == null ? single() : s.getSource().hasJoin() ? joins(s.getSource()) : source(s.getSource(), s);
        List<Object[]> rows = new ArrayList<Object[]>();
        // Conditions the read has already applied are dropped so they are not tested twice. A
        // condition that gives null or FALSE drops the row, since isTrue only accepts TRUE.
        SqlExpression where = local(s.getWhere(), from.answered);
        for (Object[] row : from.rows) if (where == null || isTrue(eval(where, from.columns, row))) rows.add(row);
        // Aggregate calls are gathered from the select list, ORDER BY and HAVING. Any of them, or
        // a GROUP BY, turns the rows into one row per group, and groups lists each group's
        // aggregate values in the same order.
        List<FunctionCall> calls = new ArrayList<FunctionCall>();
        for (SqlExpression item : s.getColumns()) aggregates(item, calls);
        for (OrderByItem o : s.getOrderBy()) aggregates(o.getExpression(), calls);
        aggregates(s.getHaving(), calls);
        List<IdentityHashMap<FunctionCall, Object>> groups = new ArrayList<IdentityHashMap<FunctionCall, Object>>();
        if (!calls.isEmpty() || !s.getGroupBy().isEmpty()) rows = group(s, from.columns, rows, calls, groups);

        ResultRows result = new ResultRows();
        List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
        List<SqlExpression> items = new ArrayList<SqlExpression>();
        // The columns that * stands for are read by position (-1: the item is evaluated): two columns of a derived table may share a name.
        List<Integer> positions = new ArrayList<Integer>();
        for (SqlExpression item : s.getColumns()) {
            // * expands to every input column in order, and t.* only to those whose table is t's
            // name. Those columns are copied by position rather than looked up by name.
            if (item instanceof AllColumnsItem) {
                TableReference t = ((AllColumnsItem) item).getTable();
                String qualifier = t == null ? null : t.getName();
                boolean found = false;
                for (int i = 0; i < from.columns.length; i++) {
                    if (qualifier != null && !qualifier.equalsIgnoreCase(from.columns[i].table)) continue;
                    columns.add(from.columns[i]);
                    items.add(new ColumnNode(from.columns[i].table, from.columns[i].name));
                    positions.add(i);
                    found = true;
                }
                if (!found && qualifier != null) throw new DriverException("The table '" + qualifier + "' is not in the FROM clause.");
            } else {
                // A column's type comes from its source column (find fails on an unknown or
                // ambiguous name) and a scalar function's from SqlFunction. Anything else,
                // aggregates included, is VARCHAR.
                int type = item instanceof ColumnNode ? from.columns[find(from.columns, (ColumnNode) item)].type : item instanceof FunctionCall && !AGGREGATES.contains(item.getName().toUpperCase()) ? SqlFunction.find(item.getName()).getType() : Types.VARCHAR;
                // The output name is the alias, else the column name, else the expression's
                // toString text.
                String name = item.hasAlias() ? item.getAlias() : item instanceof ColumnNode ? item.getName() : item.toString();
                columns.add(new ColumnDefinition(name, type, 0, null));
                items.add(item);
                positions.add(-1);
            }
        }
        result.columns = columns.toArray(new ColumnDefinition[0]);

        List<Object[][]> pairs = new ArrayList<Object[][]>();
        for (int r = 0; r < rows.size(); r++) {
            // The aggregates field must hold this row's group values while its items are
            // evaluated. groups is empty when nothing was grouped and otherwise has one entry per
            // row.
            aggregates = groups.isEmpty() ? null : groups.get(r);
            Object[] out = new Object[items.size()];
            for (int i = 0; i < out.length; i++) out[i] = positions.get(i) >= 0 ? rows.get(r)[positions.get(i)] : eval(items.get(i), from.columns, rows.get(r));
            // Each pair keeps the input row for ORDER BY expressions, the output row, and the
            // group's aggregates, so order can later evaluate with the same group values.
            pairs.add(new Object[][] { rows.get(r), out, { aggregates } });
        }
        // DISTINCT keeps the first of each run of equal output rows, compared element by element
        // with equals.
        if (s.isDistinct()) {
            LinkedHashSet<List<Object>> seen = new LinkedHashSet<List<Object>>();
            pairs.removeIf(p -> !seen.add(Arrays.asList(p[1])));
        }
        order(pairs, s.getOrderBy(), from.columns, result.columns);
        // _ROW_NUMBER_() (ROW_NUMBER() OVER (ORDER BY ...), whose order FunctionRewriter gave the query) numbers the ordered rows.
        for (int i = 0; i < items.size(); i++)
            if (items.get(i) instanceof FunctionCall && "_ROW_NUMBER_".equals(items.get(i).getName())) for (int r = 0; r < pairs.size(); r++) pairs.get(r)[1][i] = r + 1;
        // Only the output halves are kept. LIMIT and OFFSET then cut the ordered rows, so the row
        // numbers set above count rows before the cut: with OFFSET 2, the first row shown gets 3.
        for (Object[][] p : pairs) result.rows.add(p[1]);
        return limit(result, s);
    }

    /** The WHERE less the conditions of its AND chain that the rows read already hold in full. */
    private static SqlExpression local(SqlExpression w, java.util.Collection<SqlExpression> answered) {
        // A condition found whole in answered is dropped. An AND is split and each side is
        // checked, while an OR or any other condition is kept whole. E.g. with b answered, a AND
        // (b AND c) becomes a AND c.
        if (w == null || answered.contains(w)) return null;
        if (!(w instanceof LogicalCondition) || ((LogicalCondition) w).getOperator() != LogicalOperator.And) return w;
        SqlExpression l = local(((LogicalCondition) w).getLeft(), answered), r = local(((LogicalCondition) w).getRight(), answered);
        return l == null ? r : r == null ? l : new LogicalCondition(l, LogicalOperator.And, r);
    }

    private static ResultRows limit(ResultRows result, QueryStatement q) {
        // A negative offset counts as 0 and a negative limit as no limit. E.g. with 10 rows,
        // OFFSET 3 LIMIT 5 keeps rows 4 to 8, and OFFSET 12 keeps none.
        int offset = Math.max(0, q.getOffset()), end = q.getLimit() < 0 ? result.rows.size() : Math.min(result.rows.size(), offset + q.getLimit());
        // The kept rows are copied into a new list, so the result is not a view of the old one.
        result.rows = new ArrayList<Object[]>(offset >= end ? new ArrayList<Object[]>() : result.rows.subList(offset, end));
        return result;
    }

    /** The rows of a union: the left's columns, and without ALL, each row once. */
    private ResultRows union(CompoundSelect u) throws DriverException {
        // Both sides run in full, each with its own ORDER BY and LIMIT; the combined rows take the
        // left side's column names and types.
        ResultRows left = query(u.getLeft()), right = query(u.getRight());
        if (left.columns.length != right.columns.length) throw new DriverException("The sides of the UNION have different numbers of columns: " + u);
        List<Object[]> rows = new ArrayList<Object[]>(left.rows);
        rows.addAll(right.rows);
        // Any operator other than UNION ALL removes duplicates, keeping the first occurrence, so
        // left-side rows win over right-side ones.
        if (u.getOperator() != SetOperator.UNION_ALL) {
            LinkedHashSet<List<Object>> seen = new LinkedHashSet<List<Object>>();
            rows.removeIf(r -> !seen.add(Arrays.asList(r)));
        }
        List<Object[][]> pairs = new ArrayList<Object[][]>();
        // Input and output rows are the same here and there are no aggregates. ORDER BY therefore
        // names or numbers output columns, or evaluates expressions over the left side's columns.
        for (Object[] r : rows) pairs.add(new Object[][] { r, r, { null } });
        order(pairs, u.getOrderBy(), left.columns, left.columns);
        left.rows = new ArrayList<Object[]>();
        for (Object[][] p : pairs) left.rows.add(p[1]);
        return limit(left, u);
    }

    /**
     * Calls named by these, in any case, are aggregates unless they carry a window; all others are
     * scalar functions.
     */
    private static final List<String> AGGREGATES = Arrays.asList("COUNT", "SUM", "MIN", "MAX", "AVG");
    /** The values of the aggregate calls for the group being evaluated. */
    private IdentityHashMap<FunctionCall, Object> aggregates;

    /**
     * Collects aggregate calls by walking function arguments, arithmetic, AND and OR, comparisons
     * and NOT. It does not look inside an aggregate's own argument or inside subqueries, and a
     * null node adds nothing.
     */
    private static void aggregates(SqlNode e, List<FunctionCall> calls) {
        if (e instanceof FunctionCall && AGGREGATES.contains(((FunctionCall) e).getName().toUpperCase()) && ((FunctionCall) e).getWindow() == null) calls.add((FunctionCall) e);
        else if (e instanceof FunctionCall) for (SqlNode a : ((FunctionCall) e).getArguments()) aggregates(a, calls);
        else if (e instanceof OperatorExpression) { aggregates(((OperatorExpression) e).getLeft(), calls); aggregates(((OperatorExpression) e).getRight(), calls); }
        else if (e instanceof LogicalCondition) { aggregates(((LogicalCondition) e).getLeft(), calls); aggregates(((LogicalCondition) e).getRight(), calls); }
        else if (e instanceof ComparisonCondition) { aggregates(((ComparisonCondition) e).getLeft(), calls); aggregates(((ComparisonCondition) e).getRight(), calls); }
        else if (e instanceof NotPredicate) aggregates(((NotPredicate) e).getOperand(), calls);
    }

    /** GROUP BY: one row a group (its first row), with the values of the aggregate calls for it; HAVING keeps groups. */
    private List<Object[]> group(SelectStatement s, ColumnDefinition[] columns, List<Object[]> rows, List<FunctionCall> calls, List<IdentityHashMap<FunctionCall, Object>> groups) throws DriverException {
        // Rows are grouped by the list of their GROUP BY values, compared with equals; the linked
        // map keeps groups in the order their first rows appeared.
        LinkedHashMap<List<Object>, List<Object[]>> byKey = new LinkedHashMap<List<Object>, List<Object[]>>();
        for (Object[] row : rows) {
            List<Object> key = new ArrayList<Object>();
            for (SqlExpression g : s.getGroupBy()) key.add(eval(g, columns, row));
            byKey.computeIfAbsent(key, k -> new ArrayList<Object[]>()).add(row);
        }
        // Without GROUP BY, an empty input still forms one empty group, so SELECT COUNT(*) over no
        // rows gives one row with 0. A GROUP BY query over no rows gives none.
        if (byKey.isEmpty() && s.getGroupBy().isEmpty()) byKey.put(new ArrayList<Object>(), new ArrayList<Object[]>());
        List<Object[]> result = new ArrayList<Object[]>();
        for (List<Object[]> members : byKey.values()) {
            // The aggregate values are computed before HAVING, so that an aggregate in HAVING
            // reads them through eval.
            aggregates = new IdentityHashMap<FunctionCall, Object>();
            for (FunctionCall f : calls) aggregates.put(f, aggregate(f, columns, members));
            // A group's non-aggregate items take their values from its first row; an empty group
            // uses a row of nulls.
            Object[] first = members.isEmpty() ? new Object[columns.length] : members.get(0);
            if (s.getHaving() != null && !isTrue(eval(s.getHaving(), columns, first))) continue;
            groups.add(aggregates);
            result.add(first);
        }
        // Reset so that later evaluations outside a group do not see this group's values.
        aggregates = null;
        return result;
    }

    /**
     * Nulls are skipped, and COUNT(*) counts each row as a TRUE value. E.g. for 1, NULL, 2, 2:
     * COUNT gives 3, COUNT(DISTINCT) gives 2, SUM gives 5, and AVG gives 5/3 = 1.666666666666667
     * at 16 digits.
     */
    private Object aggregate(FunctionCall f, ColumnDefinition[] columns, List<Object[]> rows) throws DriverException {
        String name = f.getName().toUpperCase();
        if (f.getArguments().size() != 1) throw new DriverException("The function " + name + " takes one argument.");
        List<Object> values = new ArrayList<Object>();
        for (Object[] row : rows) {
            Object v = f.getArguments().get(0) instanceof AllColumnsItem ? Boolean.TRUE : eval((SqlExpression) f.getArguments().get(0), columns, row);
            if (v != null) values.add(v);
        }
        // DISTINCT keeps the first of each set of values equal under equals.
        if (f.distinct) values = new ArrayList<Object>(new LinkedHashSet<Object>(values));
        // COUNT gives an Integer and never null; the other aggregates give null when there are no
        // values.
        if (name.equals("COUNT")) return values.size();
        if (values.isEmpty()) return null;
        // MIN and MAX use compare, so numbers order numerically and text orders as text.
        if (name.equals("MIN") || name.equals("MAX")) return values.stream().reduce((a, b) -> (compare(a, b) < 0) == name.equals("MIN") ? a : b).get();
        BigDecimal sum = BigDecimal.ZERO;
        for (Object v : values) sum = sum.add(number(v));
        // Only SUM and AVG reach here; each value is converted to BigDecimal first.
        return name.equals("SUM") ? sum : sum.divide(BigDecimal.valueOf(values.size()), java.math.MathContext.DECIMAL64);
    }

    /** ORDER BY sorts on an output column (by position or name) or on an expression of the input row. */
    private void order(List<Object[][]> pairs, NodeList<OrderByItem> orderBy, ColumnDefinition[] in, ColumnDefinition[] out) throws DriverException {
        // Each sort key is taken in turn. A numeric constant is a 1-based output position, an
        // unqualified name matching an output column (alias included) reads that column, and
        // anything else is evaluated on the input row.
        if (orderBy.isEmpty()) return;
        for (Object[][] p : pairs) {
            Object[] keys = new Object[orderBy.size()];
            for (int k = 0; k < keys.length; k++) {
                SqlExpression e = orderBy.get(k).getExpression();
                int position = -1;
                if (e instanceof ConstantNode && ((ConstantNode) e).getType() == ConstantType.NUMBER) position = Integer.parseInt(((ConstantNode) e).getValue()) - 1;
                else if (e instanceof ColumnNode && ((ColumnNode) e).getTable() == null)
                    for (int i = 0; i < out.length && position < 0; i++) if (out[i].name.equalsIgnoreCase(e.getName())) position = i;
                // E.g. ORDER BY 3 with two output columns fails here.
                if (position >= out.length) throw new DriverException("The ORDER BY position " + (position + 1) + " is not in the select list.");
                // The pair's own group values are put back, so an aggregate in ORDER BY evaluates
                // to this group's value.
                aggregates = (IdentityHashMap<FunctionCall, Object>) p[2][0];
                keys[k] = position >= 0 ? p[1][position] : eval(e, in, p[0]);
            }
            // The keys are appended to a copy of the input row, leaving the row arrays themselves
            // unchanged; the comparator reads them from that last slot.
            p[0] = Arrays.copyOf(p[0], p[0].length + 1);
            p[0][p[0].length - 1] = keys;
        }
        pairs.sort((a, b) -> {
            Object[] ka = (Object[]) a[0][a[0].length - 1], kb = (Object[]) b[0][b[0].length - 1];
            for (int k = 0; k < ka.length; k++) {
                // Null sorts before any value when ascending, and after all of them with DESC.
                // List.sort is stable, so rows with equal keys keep their order.
                int c = ka[k] == null ? (kb[k] == null ? 0 : -1) : kb[k] == null ? 1 : compare(ka[k], kb[k]);
                if (c != 0) return orderBy.get(k).getDirection() == SortDirection.Desc ? -c : c;
            }
            return 0;
        });
    }

    /**
     * One row with no columns, so a query without FROM evaluates its items once.
     */
    private static ResultRows single() {
        ResultRows r = new ResultRows();
        r.columns = new ColumnDefinition[0];
        r.rows.add(new Object[0]);
        return r;
    }

    /** A FROM chain joined left to right; each table is read whole, the WHERE applies to the joined rows. */
    private ResultRows joins(TableReference first) throws DriverException {
        // Each table is read without the statement, so no condition narrows its read.
        ResultRows left = source(first, null);
        // The chain continues through the right table of each join, so a JOIN b JOIN c joins the
        // rows of a and b to c.
        for (JoinClause j = first.getJoin(); j != null; j = j.getTable().getJoin()) {
            ResultRows right = source(j.getTable(), null);
            ColumnDefinition[] columns = Arrays.copyOf(left.columns, left.columns.length + right.columns.length);
            System.arraycopy(right.columns, 0, columns, left.columns.length, right.columns.length);
            SqlExpression on = j.getCondition();
            NodeList<ColumnNode> using = j.getUsing();
            // NATURAL joins on every column name the two sides share, ignoring case.
            if (j.getType() == JoinType.NATURAL) {
                using = new NodeList<ColumnNode>();
                for (ColumnDefinition l : left.columns) for (ColumnDefinition r : right.columns) if (l.name.equalsIgnoreCase(r.name)) using.add(new ColumnNode(null, l.name));
            }
            // Each USING column adds left.col = right.col to the ON condition with AND. find fails
            // if the name is ambiguous on either side, e.g. after an earlier join has brought in
            // two id columns.
            if (using != null) for (ColumnNode c : using) {
                SqlExpression eq = new ComparisonCondition(new ColumnNode(left.columns[find(left.columns, c)].table, c.getName()), ComparisonOperator.EQUAL, "=", new ColumnNode(right.columns[find(right.columns, c)].table, c.getName()));
                on = on == null ? eq : new LogicalCondition(on, LogicalOperator.And, eq);
            }
            ResultRows joined = new ResultRows();
            joined.columns = columns;
            // Records which right rows matched any left row, for RIGHT and FULL joins.
            boolean[] rightMatched = new boolean[right.rows.size()];
            for (Object[] l : left.rows) {
                boolean matched = false;
                for (int r = 0; r < right.rows.size(); r++) {
                    Object[] row = Arrays.copyOf(l, columns.length);
                    System.arraycopy(right.rows.get(r), 0, row, l.length, right.columns.length);
                    // A pair joins only when the condition gives TRUE; with no condition every
                    // pair joins, giving the cross product.
                    if (on != null && !isTrue(eval(on, columns, row))) continue;
                    joined.rows.add(row);
                    matched = rightMatched[r] = true;
                }
                // An unmatched left row is kept with nulls in the right columns for LEFT and FULL
                // joins.
                if (!matched && (j.getType() == JoinType.LEFT || j.getType() == JoinType.FULL)) joined.rows.add(Arrays.copyOf(l, columns.length));
            }
            // Unmatched right rows follow all the others, with nulls in the left columns.
            if (j.getType() == JoinType.RIGHT || j.getType() == JoinType.FULL)
                for (int r = 0; r < right.rows.size(); r++) if (!rightMatched[r]) {
                    Object[] row = new Object[columns.length];
                    System.arraycopy(right.rows.get(r), 0, row, left.columns.length, right.columns.length);
                    joined.rows.add(row);
                }
            left = joined;
        }
        return left;
    }

    /** The rows of a FROM item, each column named by the item's alias or table name; s, when given, may narrow the read. */
    ResultRows source(TableReference t, SelectStatement s) throws DriverException {
        // A parenthesized join is read as its own chain, without renaming its columns.
        if (t.getNested() != null) return joins(t.getNested());
        // Columns are relabelled with the alias if there is one, else with the table name, so find
        // can tell a.x from b.x.
        String qualifier = t.getAlias() != null ? t.getAlias() : t.getName();
        ResultRows rows = t.getQuery() != null ? query(t.getQuery()) : scan(t.getName(), s);
        ColumnDefinition[] columns = new ColumnDefinition[rows.columns.length];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = new ColumnDefinition(rows.columns[i].name, rows.columns[i].type, rows.columns[i].size, qualifier);
            columns[i].readOnly = rows.columns[i].readOnly;
        }
        rows.columns = columns;
        return rows;
    }

    /** Reads a table of the site, page after page while the operation finds a new next-page link. */
    ResultRows scan(String table, SelectStatement s) throws DriverException {
        boolean online = ONLINE.equalsIgnoreCase(connection.getProperty("schema"));
        TableMetadata meta = DriverUtil.resolveTable(connection, table, s);
        ResultRows result = new ResultRows();
        result.columns = meta.getColumns();
        if (!online && !"WordPress".equalsIgnoreCase(connection.getProperty("schema")))
            throw new DriverException("The schema " + connection.getProperty("schema") + " is not supported.");
        PropertyBag in = new PropertyBag();
        // Rows are found at the table's relative path, or at /json when none is set.
        in.set("repeatElementXPath", SettingsUtil.isNullOrEmpty(meta.info.get("other:relativexpath")) ? "/json" : meta.info.get("other:relativexpath"));
        Hashtable<String, Object> attributes = new Hashtable<String, Object>();
        attributes.put("connection", connection);
        // Without a statement, the operation sees a plain SELECT on the table.
        if (s == null) {
            s = new SelectStatement(null);
            s.setSource(new TableReference(table));
        }
        attributes.put("query", new ParsedStatement(s));
        // The operation may record here the conditions it has already applied. They become
        // result.answered, which query then drops from its WHERE.
        Hashtable<String, SqlExpression> answered = new Hashtable<String, SqlExpression>();
        attributes.put("answered", answered);
        OffsetPageProvider pages = new OffsetPageProvider();
        attributes.put("PageProvider", pages);
        RequestContext context = new RequestContext(in, attributes, new ResultHandler() {
            public void handleRow(Row row) throws DriverException {
                Object[] values = new Object[result.columns.length];
                // Values are taken by column name and converted to each column's type, and pages
                // counts each row.
                for (int i = 0; i < values.length; i++) values[i] = typed(row.getValue(result.columns[i].name), result.columns[i].type);
                result.rows.add(values);
                pages.countRow();
            }
            public String getName() { return table; }
        });
        // WordPressOnline: one handler pages by offset (or page) while the provider gives a next token.
        RequestHandler paged = online ? OPERATIONS.create((ParsedStatement) attributes.get("query"), connection, context, null, null, null, null, 0) : null;
        for (String previous = null; ; ) {
            (online ? paged : OPERATIONS.create((ParsedStatement) attributes.get("query"), connection, context, null, null, null, null, 0)).handleRequest(context);
            // The next-page token comes from the page provider online and from the result's
            // rows@next value otherwise; online, it is also copied into rows@next.
            String next = online ? pages.nextToken() : context.currentResult().getValue("rows@next");
            if (online && next != null) context.currentResult().setValue("rows@next", next);
            // Paging stops on an empty token or on one equal to the previous token, so a link
            // repeated page after page ends the read.
            if (SettingsUtil.isNullOrEmpty(next) || next.equals(previous)) {
                result.answered = answered.values();
                return result;
            }
            previous = next;
        }
    }

    static final String ONLINE = "WordPressOnline";

    /** The driver's one value conversion; dates come back as Timestamps, which the rows hold. */
    private static final ObjectConverter CONVERTER = ObjectConverter.provider.create();

    /** A value of the site, as the Java type of its column (the text as it is where it doesn't read as one). */
    static Object typed(String v, int type) {
        // Text that doesn't parse as the column's type is kept as text. Dates become Timestamps,
        // so compare can order them.
        Object r = CONVERTER.parse(v, type, 0);
        return r == null ? v : r instanceof DateTimeValue ? new Timestamp(((DateTimeValue) r).getTime()) : r;
    }

    /**
     * Names match ignoring case, and a qualifier must match the column's table. E.g. over a.id and
     * b.id, id is ambiguous and b.id gives 1.
     */
    static int find(ColumnDefinition[] columns, ColumnNode c) throws DriverException {
        int found = -1;
        for (int i = 0; i < columns.length; i++) {
            if (!columns[i].name.equalsIgnoreCase(c.getName()) || (c.getTable() != null && !c.getTable().equalsIgnoreCase(columns[i].table))) continue;
            if (found >= 0) throw new DriverException("The column '" + c + "' is ambiguous.");
            found = i;
        }
        if (found < 0) throw new DriverException("The column '" + c + "' was not found.");
        return found;
    }

    /**
     * Only Boolean TRUE counts; null (unknown), FALSE and any non-Boolean value are not true.
     */
    static boolean isTrue(Object v) { return Boolean.TRUE.equals(v); }

    /** Evaluates an expression on one row; a condition gives TRUE, FALSE or null (unknown). */
    Object eval(SqlExpression e, ColumnDefinition[] columns, Object[] row) throws DriverException {
        // Aggregate calls are looked up first, by node identity, in the current group's values.
        if (aggregates != null && aggregates.containsKey(e)) return aggregates.get(e);
        if (e instanceof ColumnNode) return row[find(columns, (ColumnNode) e)];
        if (e instanceof ConstantNode) {
            ConstantNode c = (ConstantNode) e;
            switch (c.getType()) {
                case NULL: return null;
                case BOOLEAN: return Boolean.valueOf(c.getValue());
                // Numbers become BigDecimal from their text, so 1.50 keeps its scale.
                case NUMBER: return new BigDecimal(c.getValue());
                // Parameters must be bound before evaluation.
                case PARAMETER: throw new DriverException("A parameter has no value.");
                default: return c.getValue();
            }
        }
        if (e instanceof LogicalCondition) {
            LogicalCondition l = (LogicalCondition) e;
            Object a = eval(l.getLeft(), columns, row);
            boolean and = l.getOperator() == LogicalOperator.And;
            // Three-valued logic with a short cut: FALSE decides an AND and TRUE decides an OR
            // without evaluating the other side; otherwise any null gives null. E.g. NULL AND
            // FALSE is FALSE, and NULL OR FALSE is null.
            if (and ? Boolean.FALSE.equals(a) : isTrue(a)) return !and;
            Object b = eval(l.getRight(), columns, row);
            if (and ? Boolean.FALSE.equals(b) : isTrue(b)) return !and;
            return a == null || b == null ? null : and;
        }
        if (e instanceof NotPredicate) {
            Object v = eval(((NotPredicate) e).getOperand(), columns, row);
            // NOT of unknown stays unknown.
            return v == null ? null : !isTrue(v);
        }
        if (e instanceof ComparisonCondition) return compare((ComparisonCondition) e, columns, row);
        if (e instanceof OperatorExpression) {
            OperatorExpression o = (OperatorExpression) e;
            Object a = eval(o.getLeft(), columns, row), b = eval(o.getRight(), columns, row);
            // Any null operand gives null; || joins the text of both sides, and the other
            // operators work on BigDecimal.
            if (a == null || b == null) return null;
            if (o.getOperator().equals("||")) return a.toString() + b;
            BigDecimal x = number(a), y = number(b);
            switch (o.getOperator()) {
                case "+": return x.add(y);
                case "-": return x.subtract(y);
                case "*": return x.multiply(y);
                // Division by zero gives null rather than failing; e.g. 1/3 gives
                // 0.3333333333333333 at 16 digits.
                case "/": return y.signum() == 0 ? null : x.divide(y, java.math.MathContext.DECIMAL64);
                case "%": return y.signum() == 0 ? null : x.remainder(y);
                default: throw new DriverException("The operator " + o.getOperator() + " is not supported.");
            }
        }
        if (e instanceof FunctionCall) {
            SqlFunction f = SqlFunction.find(e.getName());
            NodeList<SqlNode> arguments = ((FunctionCall) e).getArguments();
            Object[] args = new Object[arguments.size()];
            // All arguments are evaluated before the call. The runner itself is passed along,
            // which gives the function getProperty.
            for (int i = 0; i < args.length; i++) args[i] = eval((SqlExpression) arguments.get(i), columns, row);
            try {
                Object v = f.evaluate(this, args);
                return v instanceof DateTimeValue ? new Timestamp(((DateTimeValue) v).getTime()) : v;
            } catch (Exception x) {
                // Any other failure is wrapped with the function's name.
                throw x instanceof DriverException ? (DriverException) x : new DriverException("The function " + f.getName() + " failed: " + x, x);
            }
        }
        if (e instanceof SubqueryExpression) {
            // A scalar subquery runs on its own, without the current row. More than one row fails,
            // no rows gives null, and otherwise the result is the first column of the single row.
            ResultRows r = query(((SubqueryExpression) e).getQuery());
            if (r.rows.size() > 1) throw new DriverException("The subquery returned more than one row: " + e);
            return r.rows.isEmpty() || r.columns.length == 0 ? null : r.rows.get(0)[0];
        }
        throw new DriverException("The expression is not supported: " + e);
    }

    private Object compare(ComparisonCondition c, ColumnDefinition[] columns, Object[] row) throws DriverException {
        Object a = eval(c.getLeft(), columns, row);
        ComparisonOperator op = c.getOperator();
        if (op == ComparisonOperator.IS || op == ComparisonOperator.IS_NOT) {
            Object b = eval(c.getRight(), columns, row);
            // IS compares truth: a NULL b matches only a null a; otherwise a must be non-null with
            // the same truth as b. E.g. FALSE IS TRUE is false, and NULL IS NOT TRUE is true.
            boolean is = b == null ? a == null : a != null && isTrue(a) == isTrue(b);
            return is == (op == ComparisonOperator.IS);
        }
        if (op == ComparisonOperator.IN || op == ComparisonOperator.NOT_IN) {
            List<Object> values = new ArrayList<Object>();
            // The list is built before a is checked, from the first column of each subquery row or
            // by evaluating each listed value.
            if (c.getRight() instanceof SubqueryExpression) for (Object[] r : query(((SubqueryExpression) c.getRight()).getQuery()).rows) values.add(r[0]);
            else for (SqlExpression v : ((ExpressionList) c.getRight()).getValues()) values.add(eval(v, columns, row));
            // A null left side gives null, as does a null in a list with no match; a match decides
            // at once. E.g. 3 NOT IN (1, NULL) is null, so the row is not kept, while 1 NOT IN (1,
            // NULL) is false.
            if (a == null) return null;
            boolean unknown = false;
            for (Object v : values) {
                if (v == null) unknown = true;
                else if (compare(a, v) == 0) return op == ComparisonOperator.IN;
            }
            return unknown ? null : op == ComparisonOperator.NOT_IN;
        }
        Object b = eval(c.getRight(), columns, row);
        if (a == null || b == null) return null;
        if (op == ComparisonOperator.LIKE) {
            StringBuilder regex = new StringBuilder();
            // LIKE turns % into any run of characters and _ into exactly one, quotes everything
            // else, and matches the whole text ignoring case. E.g. 'a_c%' matches 'ABCdef'.
            for (char ch : b.toString().toCharArray()) regex.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
            return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(a.toString()).matches();
        }
        // The remaining operators share compare, so their meaning follows its rules for numbers,
        // dates, booleans and text.
        int r = compare(a, b);
        switch (op) {
            case EQUAL: return r == 0;
            case NOT_EQUAL: return r != 0;
            case BIGGER: return r > 0;
            case BIGGER_EQUAL: return r >= 0;
            case SMALLER: return r < 0;
            case SMALLER_EQUAL: return r <= 0;
            default: throw new DriverException("The operator " + op + " is not supported.");
        }
    }

    static BigDecimal number(Object v) throws DriverException { return (BigDecimal) CONVERTER.convert(v, Types.DECIMAL, -1); }

    /** Numbers compare as numbers, dates as dates, anything else as text. */
    static int compare(Object a, Object b) {
        try {
            // A Number on either side makes both compare as numbers, and if the other side doesn't
            // convert, text is compared instead. E.g. 10 and '9' compare as 10 > 9, but '10' and
            // '9' compare as text and put '10' first.
            if (a instanceof Number || b instanceof Number) return number(a).compareTo(number(b));
            if (a instanceof Timestamp || b instanceof Timestamp)
                return Long.compare(((DateTimeValue) CONVERTER.convert(a, Types.TIMESTAMP, 0)).getTime(), ((DateTimeValue) CONVERTER.convert(b, Types.TIMESTAMP, 0)).getTime());
            if (a instanceof Boolean || b instanceof Boolean) return Boolean.compare(CONVERTER.toBoolean(a), CONVERTER.toBoolean(b));
        } catch (DriverException | NumberFormatException e) {
            // not comparable that way: compare the text
        }
        // Text compares by character codes, so case matters here, unlike in LIKE.
        return a.toString().compareTo(b.toString());
    }
}
