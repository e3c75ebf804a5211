package IxtaRio;

import java.util.List;

/**
 * Applies the Tableau operator transformation to a statement.
 */

final class TableauOperatorVisitor extends JoinVisitor
{
    /**
     * Constructor.
     *
     * @param context The node context.
     * @param exceptions Collects the exceptions raised by this visitor
     */
    public TableauOperatorVisitor(QueryContext context, List<Exception> exceptions)
    {
        // Ties this visitor to the OperatorTransform rule.
        super(OptimizationRule.OperatorTransform, context, exceptions);
    }

    /**
     * Transform the operators
     * @param join The statement.
     * @param data The request context of the pass.
     */
    @Override
    public void visitJoin(QueryNode join, RequestContext data)
    {
        // Any exception from the transformer is added to errors instead of being thrown, so
        // visitJoin always returns normally.
        try
        {
            // Create a new transformer and run it over the query.
            new OperatorTransformer().transform(new ParsedStatement(join));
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
