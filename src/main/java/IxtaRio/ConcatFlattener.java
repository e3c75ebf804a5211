/*
 * Walks every node of a query and splices the arguments of each nested CONCAT call into its
 * enclosing CONCAT, editing the argument list in place.
 */
package IxtaRio;

import java.util.List;

/** CONCAT(CONCAT(a, b), c) as CONCAT(a, b, c), in every expression of a query; an inner call with an alias stays. */
final class ConcatFlattener extends QueryRewriter
{
	ConcatFlattener(QueryRewriter parent, List<Exception> errors) { super(parent, errors); }

	@Override
	public void rewrite(QueryStatement q, QueryContext context, RequestContext data) throws Exception
	{
		new ExpressionRewriterBase()
		{
			@Override
			protected SqlNode rewriteChildren(SqlNode n) throws Exception
			{
				if (n instanceof FunctionCall)
				{
					NodeList<SqlNode> args = ((FunctionCall) n).getArguments();
					// The loop runs backwards, so arguments spliced in at i shift only positions
					// already visited. Children are flattened first, so
					// CONCAT(CONCAT(CONCAT(a,b),c),d) collapses to CONCAT(a,b,c,d).
					for (int i = args.size() - 1; i >= 0; i--)
					{
						SqlNode a = rewriteChildren(args.get(i));
						args.set(i, a);
						if (!isConcat(n) || !isConcat(a) || ((FunctionCall) a).hasAlias()) continue;
						args.remove(i);
						args.addAll(i, ((FunctionCall) a).getArguments());
					}
				}
				return super.rewriteChildren(n);
			}
		}.rewrite(q);
	}

	private static boolean isConcat(SqlNode n) { return n instanceof FunctionCall && "CONCAT".equalsIgnoreCase(((FunctionCall) n).getName()); }
}
