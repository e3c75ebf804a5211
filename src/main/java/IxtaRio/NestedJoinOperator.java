package IxtaRio;

import java.util.List;

/**
 * <p>NestedJoinOperator class.</p>
 */
final class NestedJoinOperator extends JoinOperatorBase	{
	/**
	 * <p>Constructor for NestedJoinOperator.</p>
	 *
	 * @param statement a {@link SqlStatement} object.
	 * @param exceptions a {@link java.util.List} object.
	 */
	public NestedJoinOperator(SqlStatement statement, List<Exception> exceptions) {
		super(OperatorType.NestedJoin, statement, exceptions);
	}

	/** {@inheritDoc} */
	@Override
	public void visitJoin(QueryNode join, VisitArguments arguments) {
		NormalizingVisitor visitor = new NormalizingVisitor(null, errors);
		
		visitor.normalize((JoinNode)join, context, arguments);
	}

	/** {@inheritDoc} */
	@Override
	protected boolean accepts(QueryNode expression) {
		return isJoinable(expression);
	}
}
