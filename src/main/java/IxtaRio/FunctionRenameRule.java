package IxtaRio;

/** Calls of other names for one of the engine's functions, as calls of that function: IFNULL(a, b) is COALESCE(a, b). */
final class FunctionRenameRule implements FunctionRewriteRule
{
	private final String target;
	private final String[] names;

	FunctionRenameRule(String target, String... names)
	{
		this.target = target;
		this.names = names;
	}

	@Override
	public boolean matches(SqlExpression e) { return FunctionRewriteRule.isCall(e, -1, names); }

	@Override
	public SqlNode rewrite(SqlExpression e) { return new FunctionCall(target, e.getAlias(), ((FunctionCall) e).getArguments()); }
}
