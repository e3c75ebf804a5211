/*
 * matches asks FunctionRewriteRule.isCall about UNIX_TIMESTAMP with 0, and rewrite builds a fresh
 * call that keeps the original expression's alias.
 */
package IxtaRio;

/** UNIX_TIMESTAMP() is the seconds of now: UNIX_TIMESTAMP(CURRENT_TIMESTAMP()). */
final class UnixTimestampRule implements FunctionRewriteRule
{
	@Override
	public boolean matches(SqlExpression e) { return FunctionRewriteRule.isCall(e, 0, "UNIX_TIMESTAMP"); }

	@Override
	public SqlNode rewrite(SqlExpression e)
	{
		return new FunctionCall("UNIX_TIMESTAMP", e.getAlias(), FunctionRewriteRule.arguments(new FunctionCall("CURRENT_TIMESTAMP", new NodeList<SqlNode>())));
	}
}
