package IxtaRio;

/** CONCAT(x) with one argument is x: the engine's CONCAT joins two or more. */
final class ConcatRule implements FunctionRewriteRule
{
	@Override
	public boolean matches(SqlExpression e) { return FunctionRewriteRule.isCall(e, 1, "CONCAT"); }

	@Override
	public SqlNode rewrite(SqlExpression e) { return ((FunctionCall) e).getArguments().get(0); }
}
