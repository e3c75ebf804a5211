package IxtaRio;

import java.util.List;

/**
 * Applies the Tableau operator transformation to a statement.
 */

final class TableauOperatorVisitor extends StatementVisitor
{
    /**
     * Constructor.
     *
     * @param context The node context.
     * @param exceptions Collects the exceptions raised by this visitor
     */
    public TableauOperatorVisitor(SqlContext context, List<Exception> exceptions)
    {
        super(VisitorKind.TableauOperator, context, exceptions);
    }

    /**
     * Transform the operators
     * @param join The statement.
     * @param option The normalization options.
     */
    @Override
    public void visitJoin(SqlStatement join, NormalizeOptions option)
    {
        try
        {
            // Create a new transformer and run it over the query.
            OperatorTransformer visitor = new OperatorTransformer();
            visitor.transform(new ParsedQuery(join));
        }
        catch (Exception e)
        {
            exceptions.add(e);
        }
    }

    /**
     * Determine if the statement can be visited.
     *
     * @param node a tree query.
     */
    @Override
    protected boolean accepts(SqlStatement node)
    {
        return isJoinable(node);
    }
}
