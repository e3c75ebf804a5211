package IxtaRio;

/** ISNULL(x) with one argument, as x IS NULL. */
final class IsNullRule implements FunctionRewriteRule
{
	@Override
	public boolean matches(SqlExpression e) { return FunctionRewriteRule.isCall(e, 1, "ISNULL"); }

	@Override
	public SqlNode rewrite(SqlExpression e)
	{
		return new ComparisonCondition((SqlExpression) ((FunctionCall) e).getArguments().get(0), ComparisonOperator.IS, "IS",
				new ConstantNode(ConstantType.NULL, "NULL"));
	}
}
