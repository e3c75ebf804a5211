package IxtaRio;

/** DATEDIFF(a, b), the days from b to a, as TO_DAYS(a) - TO_DAYS(b). */
final class DateDiffRule implements FunctionRewriteRule
{
	/**
	 * Only two-argument calls match.
	 */
	@Override
	public boolean matches(SqlExpression e) { return FunctionRewriteRule.isCall(e, 2, "DATEDIFF"); }

	@Override
	public SqlNode rewrite(SqlExpression e)
	{
		// Assumes matches() accepted e, so e is a FunctionCall with two arguments.
		NodeList<SqlNode> args = ((FunctionCall) e).getArguments();
		// The result is positive when a is later than b. For example, TO_DAYS(a) 10 and TO_DAYS(b)
		// 7 give 3.
		return new OperatorExpression(new FunctionCall("TO_DAYS", FunctionRewriteRule.arguments(args.get(0))), "-",
				new FunctionCall("TO_DAYS", FunctionRewriteRule.arguments(args.get(1))));
	}
}
