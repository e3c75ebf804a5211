/*
 * Join visitor for the ResolveObjectNames rule. For each joinable or natural-joinable node, it
 * runs an ObjectNameBinder over the node as a QueryStatement, and binder exceptions propagate out
 * of visitJoin.
 */
package IxtaRio;

import java.util.List;

final class ObjectNameResolver extends JoinVisitor {

    public ObjectNameResolver(QueryContext context, List<Exception> errors) {
        super(OptimizationRule.ResolveObjectNames, context, errors);
    }

    @Override
    public void visitJoin(QueryNode join, RequestContext data) throws Exception {
        new ObjectNameBinder(null, errors).rewrite((QueryStatement) join, context, data);
    }

    @Override
    protected boolean accepts(QueryNode join) {
        return isJoinable(join) || isNaturalJoinable(join);
    }
}
