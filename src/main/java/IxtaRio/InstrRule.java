package IxtaRio;

/** INSTR(str, sub) as LOCATE(sub, str). */
final class InstrRule implements FunctionRewriteRule
{
	@Override
	public boolean matches(SqlExpression e) { return FunctionRewriteRule.isCall(e, 2, "INSTR"); }

	@Override
	public SqlNode rewrite(SqlExpression e)
	{
		NodeList<SqlNode> args = ((FunctionCall) e).getArguments();
		return new FunctionCall("LOCATE", e.getAlias(), FunctionRewriteRule.arguments(args.get(1), args.get(0)));
	}
}
