package IxtaRio;

import java.util.List;

/**
 * <p>NestedJoinOperator class.</p>
 */
final class NestedJoinOperator extends JoinVisitor	{
	/**
	 * <p>Constructor for NestedJoinOperator.</p>
	 *
	 * @param context a {@link QueryContext} object.
	 * @param exceptions a {@link java.util.List} object.
	 */
	public NestedJoinOperator(QueryContext context, List<Exception> exceptions) {
		super(OptimizationRule.NestedJoin, context, exceptions);
	}

	/** {@inheritDoc} */
	@Override
	public void visitJoin(QueryNode join, RequestContext data) throws Exception {
		// join must be a SelectStatement, or the cast throws ClassCastException; it is rewritten
		// in place.
		new NormalizingVisitor(null, errors).rewrite((SelectStatement)join, context, data);
	}

	/** {@inheritDoc} */
	@Override
	protected boolean accepts(QueryNode node) {
		return isJoinable(node);
	}
}
