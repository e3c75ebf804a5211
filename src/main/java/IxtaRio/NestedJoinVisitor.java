package IxtaRio;

import java.util.List;

/** Runs a rewriter over the derived tables of a SELECT's FROM chain, those inside parenthesized joins included. */
final class NestedJoinVisitor
{
	private final QueryRewriter parent;
	private final QueryContext context;
	private final RequestContext data;

	NestedJoinVisitor(QueryRewriter parent, List<Exception> errors, QueryContext context, RequestContext data)
	{
		this.parent = parent;
		this.context = context;
		this.data = data;
	}

	void visitSelect(SelectStatement select) throws Exception { visit(select.getSource()); }

	private void visit(TableReference t) throws Exception
	{
		// Follows the join chain to its end; a table with no join stops the loop.
		for (; t != null; t = t.hasJoin() ? t.getJoin().getTable() : null)
		{
			if (t.getQuery() != null) parent.rewrite(t.getQuery(), context, data);
			// Recursion reaches derived tables inside parenthesized joins at any depth.
			if (t.isNested()) visit(t.getNested());
		}
	}
}
