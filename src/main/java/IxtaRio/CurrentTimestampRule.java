package IxtaRio;

/**
 * Calls without arguments of the current date and time, as CURRENT_TIMESTAMP([zone]), or in the given DATE_FORMAT of it:
 * UTC_DATE() is DATE_FORMAT(CURRENT_TIMESTAMP('UTC'), '%Y-%m-%d').
 */
final class CurrentTimestampRule implements FunctionRewriteRule
{
	private final String format;
	private final String zone;
	private final String[] names;

	/**
	 * A null format gives a plain CURRENT_TIMESTAMP call, and a null zone gives a call without a
	 * zone argument. The names are the calls this rule takes.
	 */
	CurrentTimestampRule(String format, String zone, String... names)
	{
		this.format = format;
		this.zone = zone;
		this.names = names;
	}

	/**
	 * Only calls with no arguments match, so a call with arguments is left as it is.
	 */
	@Override
	public boolean matches(SqlExpression e) { return FunctionRewriteRule.isCall(e, 0, names); }

	@Override
	public SqlNode rewrite(SqlExpression e)
	{
		// The zone becomes a quoted string argument. Without a zone the list is empty, giving
		// CURRENT_TIMESTAMP().
		NodeList<SqlNode> now = zone == null ? new NodeList<SqlNode>() : FunctionRewriteRule.arguments(new ConstantNode(ConstantType.STRING, zone));
		// The original call's alias is kept, so the result column keeps its name.
		if (format == null) return new FunctionCall("CURRENT_TIMESTAMP", e.getAlias(), now);
		// Only the outer DATE_FORMAT carries the alias, and the inner CURRENT_TIMESTAMP has none.
		return new FunctionCall("DATE_FORMAT", e.getAlias(), FunctionRewriteRule.arguments(new FunctionCall("CURRENT_TIMESTAMP", now), new ConstantNode(ConstantType.STRING, format)));
	}
}
