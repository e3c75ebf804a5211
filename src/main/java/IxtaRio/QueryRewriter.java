package IxtaRio;

import java.util.List;

/**
 * A rewriting pass over a query statement. What it can't rewrite goes into errors; by default it hands the statement on
 * to its parent.
 */
abstract class QueryRewriter
{
	protected final QueryRewriter parent;
	protected final List<Exception> errors;

	protected QueryRewriter(QueryRewriter parent, List<Exception> errors)
	{
		this.parent = parent;
		this.errors = errors;
	}

	public void rewrite(QueryStatement statement, QueryContext context, RequestContext data) throws Exception
	{
		// Without a parent the default rewrite does nothing.
		if (parent != null) parent.rewrite(statement, context, data);
	}
}
