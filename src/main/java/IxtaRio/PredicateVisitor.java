package IxtaRio;

/** Rewrites a condition through rewritePredicate, each condition inside it first; rewrite says whether it changed. */
abstract class PredicateVisitor extends ExpressionRewriterBase
{
	private SqlNode result;

	/** Other condition kinds stay as they are. */
	protected Condition rewritePredicate(Condition c) throws Exception { return c; }

	@Override
	protected SqlExpression rewriteExpression(SqlExpression e) throws Exception { return e instanceof Condition ? rewritePredicate((Condition) e) : e; }

	boolean rewrite(Condition c) throws Exception
	{
		// The children are rewritten first, through rewriteExpression.
		result = rewriteChildren(c);
		// Compares by identity, so a rewrite that returns the same object counts as unchanged.
		return result != c;
	}

	Object result() { return result; }
}
