/*
 * Rewrites a select statement for one of four implicit-join rules by building an
 * OuterJoinNullRewriter with the matching join type. Natural, comma and inner joins get a
 * JoinPredicateBuilder, and cross joins get none. visit runs accepts first, and accepts uses
 * isJoinable, so only select statements with tables and a WHERE clause reach the rewriter.
 */
package IxtaRio;

import java.util.List;

/**
 * Picks a rewriter from the implicit join rule. Any other rule leaves the join untouched.
 */
final class ImplicitJoinVisitor extends JoinVisitor {
    public ImplicitJoinVisitor(OptimizationRule rule, QueryContext context,
                               List<Exception> errors) {
        super(rule, context, errors);
    }

    @Override
    public void visitJoin(QueryNode join, RequestContext data) throws Exception {
        OuterJoinNullRewriter rewriter = null;

        if (OptimizationRule.ImplicitCrossJoin == rule) {
            // Every rewriter and builder gets the visitor's errors list, so all of them report
            // into one list.
            rewriter = new OuterJoinNullRewriter(null, errors,
                    JoinType.CROSS);
        } else if (OptimizationRule.ImplicitNaturalJoin == rule) {
            rewriter = new OuterJoinNullRewriter(new JoinPredicateBuilder(null, errors),
                    errors, JoinType.NATURAL);
        } else if (OptimizationRule.ImplicitCommaJoin == rule) {
            rewriter = new OuterJoinNullRewriter(new JoinPredicateBuilder(null, errors),
                    errors, JoinType.COMMA);
        } else if (OptimizationRule.ImplicitInnerJoin == rule) {
            rewriter = new OuterJoinNullRewriter(new JoinPredicateBuilder(null, errors),
                    errors, JoinType.INNER);
        }

        if (rewriter == null) {
            return;
        }

        // The cast holds because accepts, through isJoinable, only admits a SelectStatement.
        rewriter.rewrite((SelectStatement) join, context, data);
    }

    @Override
    protected boolean accepts(QueryNode join) {
        return isJoinable(join);
    }
}
