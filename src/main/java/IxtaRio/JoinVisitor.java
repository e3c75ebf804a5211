/*
 * Base for join visitors, each bound to one optimization rule, a query context and a shared error
 * list. visit is a template method: it calls visitJoin only when the subclass's accepts returns
 * true, and the static predicates below serve as acceptance tests.
 */
package IxtaRio;

import java.util.List;

abstract class JoinVisitor {
    protected final OptimizationRule rule;
    protected final QueryContext context;
    protected final List<Exception> errors;

    protected JoinVisitor(OptimizationRule rule, QueryContext context,
                          List<Exception> errors) {
        this.rule = rule;
        this.context = context;
        this.errors = errors;
    }

    public void visit(QueryNode join, RequestContext data) throws Exception {
        if (!accepts(join)) {
            return;
        }

        visitJoin(join, data);
    }

    public abstract void visitJoin(QueryNode join, RequestContext data) throws Exception;

    protected abstract boolean accepts(QueryNode join);

    // inner joins will always have a predicate and an
    // aliased joining table.
    protected static boolean isJoinable(QueryNode join) {
        // True only for a SelectStatement with at least one table and a non-null WHERE clause.
        if (!(join instanceof SelectStatement)) {
            return false;
        }

        boolean cond = true;

        if (join.getTables().size() == 0) {
            cond = false;
        }

        if (join.getWhere() == null) {
            cond = false;
        }

        return cond;
    }

    protected static boolean isNaturalJoinable(QueryNode join) {
        // Requires a SelectStatement with at least one LEFT, RIGHT or NATURAL join and a WHERE
        // clause, and an empty table list passes only when one join is NATURAL; a statement with
        // just a LEFT join, no tables and a WHERE clause fails.
        if (!(join instanceof SelectStatement) || ((SelectStatement) join).getJoins().stream().noneMatch(j -> j.getType() == JoinType.LEFT
                || j.getType() == JoinType.RIGHT || j.getType() == JoinType.NATURAL)) {
            return false;
        }

        boolean cond = true;

        if ((join.getTables().size() == 0) && ((SelectStatement) join).getJoins().stream().noneMatch(j -> j.getType() == JoinType.NATURAL)) {
            cond = false;
        }

        if (join.getWhere() == null) {
            cond = false;
        }

        return cond;
    }

    public OptimizationRule getRule() {
        return rule;
    }
}
