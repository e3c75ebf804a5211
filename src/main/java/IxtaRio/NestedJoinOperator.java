package IxtaRio;

import java.util.List;

/**
 * <p>NestedJoinOperator class.</p>
 */
final class NestedJoinOperator extends JoinVisitor	{
	/**
	 * <p>Constructor for NestedJoinOperator.</p>
	 *
	 * @param statement a {@link SqlStatement} object.
	 * @param exceptions a {@link java.util.List} object.
	 */
	public NestedJoinOperator(QueryContext statement, List<Exception> exceptions) {
		super(OptimizationRule.NestedJoin, statement, exceptions);
	}

	/** {@inheritDoc} */
	@Override
	public void visitJoin(QueryNode join, RequestContext arguments) throws Exception {
		NormalizingVisitor visitor = new NormalizingVisitor(null, errors);
		
		visitor.rewrite((SelectStatement)join, context, arguments);
	}

	/** {@inheritDoc} */
	@Override
	protected boolean accepts(QueryNode expression) {
		return isJoinable(expression);
	}
}
