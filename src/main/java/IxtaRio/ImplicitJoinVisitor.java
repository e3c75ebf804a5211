package IxtaRio;

import java.util.List;

/**
 * Picks a rewriter from the implicit join syntax. Any other syntax leaves the join untouched.
 */
final class ImplicitJoinVisitor extends JoinVisitor {
    public ImplicitJoinVisitor(JoinSyntax joinType, QueryCompiler compiler,
                               List<Exception> exceptions) {
        super(joinType, compiler, exceptions);
    }

    @Override
    public void visitJoin(TableReference join, JoinData joinData) {
        OuterJoinNullRewriter rewriter = null;

        if (JoinSyntax.ImplicitCrossJoin == joinType) {
            // Cross joins get no predicate builder, unlike the natural, comma and inner kinds.
            rewriter = new OuterJoinNullRewriter(null, errors,
                    JoinKind.CROSS);
        } else if (JoinSyntax.ImplicitNaturalJoin == joinType) {
            rewriter = new OuterJoinNullRewriter(new JoinPredicateBuilder(null, errors),
                    errors, JoinKind.NATURAL);
        } else if (JoinSyntax.ImplicitCommaJoin == joinType) {
            rewriter = new OuterJoinNullRewriter(new JoinPredicateBuilder(null, errors),
                    errors, JoinKind.COMMA);
        } else if (JoinSyntax.ImplicitInnerJoin == joinType) {
            rewriter = new OuterJoinNullRewriter(new JoinPredicateBuilder(null, errors),
                    errors, JoinKind.INNER);
        }

        if (rewriter == null) {
            return;
        }

        // The cast holds because accepts, through isJoinable, only admits InnerJoinNode.
        rewriter.rewrite((InnerJoinNode) join, context, joinData);
    }

    @Override
    protected boolean accepts(TableReference join) {
        // Only inner joins with at least one table and a condition are visited.
        return isJoinable(join);
    }
}
