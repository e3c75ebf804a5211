package IxtaRio;

/** A rule of FunctionRewriter: which calls it takes, and what it makes of one. */
interface FunctionRewriteRule
{
	SqlNode rewrite(SqlExpression expression) throws Exception;

	boolean matches(SqlExpression expression);

	/** A call of one of the names with the given number of arguments (any number when count < 0). */
	static boolean isCall(SqlExpression e, int count, String... names)
	{
		if (!(e instanceof FunctionCall) || count >= 0 && ((FunctionCall) e).getArguments().size() != count) return false;
		for (String name : names) if (name.equalsIgnoreCase(e.getName())) return true;
		return false;
	}

	static NodeList<SqlNode> arguments(SqlNode... arguments) { return new NodeList<SqlNode>(java.util.Arrays.asList(arguments)); }
}
