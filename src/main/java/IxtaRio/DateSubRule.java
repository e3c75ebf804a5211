/*
 * Rewrites a two-argument DATE_SUB or SUBDATE call as DATE_ADD with the amount negated as 0 minus
 * n, keeping the alias: DATE_SUB(d, 5) becomes DATE_ADD(d, 0 - 5).
 */
package IxtaRio;

/** DATE_SUB(d, n) and SUBDATE(d, n), n days, as DATE_ADD(d, 0 - n). */
final class DateSubRule implements FunctionRewriteRule
{
	@Override
	public boolean matches(SqlExpression e) { return FunctionRewriteRule.isCall(e, 2, "DATE_SUB", "SUBDATE"); }

	@Override
	public SqlNode rewrite(SqlExpression e)
	{
		NodeList<SqlNode> args = ((FunctionCall) e).getArguments();
		return new FunctionCall("DATE_ADD", e.getAlias(), FunctionRewriteRule.arguments(args.get(0), new OperatorExpression(new ConstantNode(ConstantType.NUMBER, "0"), "-", (SqlExpression) args.get(1))));
	}
}
