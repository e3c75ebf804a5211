package IxtaRio;

import java.util.List;

/**
 * Removes a DISTINCT clause from the query if the columns in the
 * SELECT list are unique.
 */

final class DistinctRemovalVisitor extends JoinVisitor
{
    /**
     * Constructor.
     *
     * @param context The node context.
     * @param exceptions Collects the exceptions raised by this visitor
     */
    public DistinctRemovalVisitor(QueryContext context, List<Exception> exceptions)
    {

        // Ties this visitor to the RemoveDistinctIfColumnUnique rule.
        super(OptimizationRule.RemoveDistinctIfColumnUnique, context, exceptions);
    }

    /**
     * Runs the distinct eliminator over the statement.
     *
     * @param join The statement.
     * @param data The request context of the pass.
     */
    @Override
    public void visitJoin(QueryNode join, RequestContext data)
    {
        try
        {
            // Any exception from the eliminator is added to errors instead of being thrown, so
            // visitJoin always returns normally.
            join.accept(new DistinctEliminator(context));
        }
        catch (Exception e)
        {
            errors.add(e);
        }
    }

    /**
     * Determine if the statement can be visited.
     *
     * @param node a tree query.
     */
    @Override
    protected boolean accepts(QueryNode node)
    {
        // Only joinable nodes are visited.
        return isJoinable(node);
    }
}
