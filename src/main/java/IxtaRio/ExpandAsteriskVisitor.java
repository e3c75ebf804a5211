package IxtaRio;

import java.util.List;

final class ExpandAsteriskVisitor extends JoinVisitor
{
	public ExpandAsteriskVisitor(QueryContext context, List<Exception> errors)
	{
		super(OptimizationRule.ExpandAsterisk, context, errors);
	}

	@Override
	public void visitJoin(final QueryNode join, RequestContext data) throws Exception
	{
		// A new expansion object is built for each join, so no state carries over between visits.
		new AsteriskExpander(null, errors, true).rewrite(
				(SelectStatement) join, context, data);
	}

	@Override
	protected boolean accepts(QueryNode node)
	{
		// Only nodes that pass isJoinable reach visitJoin, which relies on this for its cast to
		// SelectStatement.
		return isJoinable(node);
	}
}
