/*
 * Rewrites SQL function calls for a WordPress-backed dialect as an expression tree is walked.
 * rewriteExpression first turns a bare system name in a FROM-less SELECT into a call. It then maps
 * ROW_NUMBER with a plain ORDER BY window to an internal _ROW_NUMBER_ call and adds the database
 * name to DATABASE, SCHEMA and MYSQL_SYSTEM_VARIABLE. After that it applies the first matching
 * rule from an ordered list. rewriteChildren rewrites each function argument in place before the
 * base class walks the node.
 */
package IxtaRio;

import java.util.ArrayList;

final class FunctionRewriter extends ExpressionRewriterBase {

    /**
     * Appended as a string argument to DATABASE, SCHEMA and MYSQL_SYSTEM_VARIABLE calls.
     */
    private final String databaseName;
    /**
     * Checked in insertion order, and only the first rule whose matches returns true is applied,
     * so the order of the adds below decides which rule wins when two could match.
     */
    private final ArrayList<FunctionRewriteRule> rewriters = new ArrayList<FunctionRewriteRule>();

    public FunctionRewriter(String databaseName) {
        this.databaseName = databaseName;

        rewriters.add(new FunctionRenameRule("DATE_ADD", "ADDDATE"));
        rewriters.add(new DateSubRule());
        rewriters.add(new DateDiffRule());
        rewriters.add(new FunctionRenameRule("COALESCE", "IFNULL", "NVL"));
        rewriters.add(new FunctionRenameRule("IIF", "IF"));
        rewriters.add(new IsNullRule());
        rewriters.add(new ConcatRule());
        rewriters.add(new FunctionRenameRule("SUBSTRING", "SUBSTR", "MID"));
        rewriters.add(new PositionLocateConverter());
        rewriters.add(new FunctionRenameRule("LOCATE", "CHARINDEX"));
        rewriters.add(new InstrRule());
        rewriters.add(new CurrentTimeRewriter());
        rewriters.add(new CurrentTimestampRule("%Y-%m-%d", null, "CURDATE", "CURRENT_DATE"));

        rewriters.add(new CurrentTimestampRule(null, null, "NOW"));
        rewriters.add(new CurrentTimestampRule(null, null, "SYSDATE"));
        rewriters.add(new CurrentTimestampRule("%Y-%m-%d", "UTC", "UTC_DATE"));
        rewriters.add(new CurrentTimestampRule("%H:%i:%s", "UTC", "UTC_TIME"));
        rewriters.add(new CurrentTimestampRule(null, "UTC", "UTC_TIMESTAMP"));
        rewriters.add(new CurrentTimestampRule(null, null, "LOCALTIME"));
        rewriters.add(new CurrentTimestampRule(null, null, "LOCALTIMESTAMP"));
        rewriters.add(new UnixTimestampRule());
        rewriters.add(new FunctionRenameRule("CURRENT_USER", "USER", "SESSION_USER", "SYSTEM_USER"));
    }

    /**
     * Steps run in a fixed order. The ROW_NUMBER and DATABASE branches return early and skip both
     * the rule list and super.rewriteExpression.
     */
    @Override
    protected SqlExpression rewriteExpression(SqlExpression s) throws Exception {
        // A bare system name in a SELECT without FROM (SELECT CURRENT_USER) is a call of that function.
        if (s instanceof ColumnNode && ((ColumnNode) s).getTable() == null && SystemFunctionNames.isSpecialName(s.getName())
                && statement instanceof SelectStatement && ((SelectStatement) statement).getSource() == null) {
            // The alias defaults to the written name, so SELECT current_user becomes
            // CURRENT_USER() under the alias current_user.
            s = new FunctionCall(s.getName().toUpperCase(), s.hasAlias() ? s.getAlias() : s.getName(), new NodeList<SqlNode>());
        }

        // ROW_NUMBER is handled only in the select list; in any other clause it goes on to the
        // rule list.
        if (s instanceof FunctionCall
                && clause == ClauseType.COLUMNS
                && StringUtil.equalsIgnoreCase("ROW_NUMBER", s.getName())) {

            FunctionCall rowNumberFunc = (FunctionCall) s;
            // ROW_NUMBER without a window is returned as is, skipping the rule list and super.
            if (rowNumberFunc.getWindow() == null) {
                return s;
            }

            WindowSpec windowDef = rowNumberFunc.getWindow();
            // Only a window with no PARTITION BY and no frame is flattened; any other window falls
            // through to the later steps unchanged.
            if ((windowDef.getPartitionBy() == null || windowDef.getPartitionBy().size() == 0)
                    && windowDef.getFrame() == null) {

                if (windowDef.getOrderBy() != null
                        && statement instanceof SelectStatement) {
                    // The window's ORDER BY keys are appended after the statement's own ORDER BY
                    // keys, so the statement's ordering takes precedence.
                    NodeList orderBy = ((SelectStatement) statement).getOrderBy();
                    orderBy.addAll(windowDef.getOrderBy());
                    ((SelectStatement) statement).setOrderBy(orderBy);
                }

                // The window is dropped (null) because its ordering now lives on the statement;
                // without an alias the result is named ROW_NUMBER.
                if (rowNumberFunc.hasAlias()) {
                    return new FunctionCall("_ROW_NUMBER_", rowNumberFunc.getAlias(), new NodeList<SqlNode>(), null);
                } else {
                    return new FunctionCall("_ROW_NUMBER_", "ROW_NUMBER", new NodeList<SqlNode>(), null);
                }
            }
        }

        // The database name is added only in the criteria and select-list clauses.
        if (s instanceof FunctionCall
                && (clause == ClauseType.CRITERIA || clause == ClauseType.COLUMNS)) {

            FunctionCall function = (FunctionCall) s;
            if (StringUtil.equalsIgnoreCase("DATABASE", s.getName())
                    || StringUtil.equalsIgnoreCase("SCHEMA", s.getName())
                    || StringUtil.equalsIgnoreCase("MYSQL_SYSTEM_VARIABLE", s.getName())) {
                // A clone is extended and returned, so DATABASE() is returned as
                // DATABASE('<databaseName>') and is not passed through the rule list or super.
                function = function.clone();
                function.getArguments().add(new ConstantNode(ConstantType.STRING, databaseName));
                return function;
            }
        }

        // After one rule rewrites s, the loop breaks, so the result is not checked against later
        // rules.
        for (FunctionRewriteRule rewriter : rewriters) {
            if (rewriter.matches(s)) {
                s = (SqlExpression) rewriter.rewrite(s);
                break;
            }
        }

        return super.rewriteExpression(s);
    }

    /**
     * Rewrites function arguments depth-first and writes each result back into the same argument
     * slot before the base class handles e.
     */
    @Override
    protected SqlNode rewriteChildren(SqlNode e) throws Exception {
        if (e instanceof FunctionCall) {
            FunctionCall func = (FunctionCall) e;
            for (int x = 0; x < func.getArguments().size(); x++) {
                SqlNode arg = func.getArguments().get(x);
                // Recurses once per nesting level of function calls inside arguments.
                arg = rewriteChildren(arg);
                func.getArguments().set(x, arg);
            }
        }

        return super.rewriteChildren(e);
    }
}
