package IxtaRio;

import java.util.List;

/** Names each computed item of a SELECT list by its SQL text. */
final class AliasApplier extends QueryRewriter
{
	AliasApplier(QueryRewriter parent, List<Exception> errors) { super(parent, errors); }

	@Override
	public void rewrite(QueryStatement q, QueryContext context, RequestContext data) throws Exception
	{
		// Plain columns and * keep their own names, and an alias that is already set is never
		// replaced.
		for (SqlExpression c : q.getChildren())
			if (!c.hasAlias() && !(c instanceof ColumnNode) && !(c instanceof AllColumnsItem)) c.alias = c.toString();
	}
}
