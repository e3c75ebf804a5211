package IxtaRio;

import java.util.List;

public final class OperationExpressionVisitor extends JoinVisitor
{
	public OperationExpressionVisitor(QueryContext context, List<Exception> errors)
	{
		super(OptimizationRule.OperationExpression, context, errors);
	}

	/**
	 * Validates the operations of the node and collects any exception in the error list.
	 */
	@Override
	public void visitJoin(QueryNode join, RequestContext data)
	{
		// Failures are collected in the shared error list rather than thrown, so the other nodes
		// are still visited.
		try
		{
			new OperationValidator().visit(new ParsedStatement(join));
			
		}
		catch (Exception ex)
		{
			errors.add(ex);
		}
	}

	@Override
	protected boolean accepts(QueryNode node){
		// Both join and expression nodes are validated.
		return node instanceof SelectStatement || node instanceof CompoundSelect;
	}
}
