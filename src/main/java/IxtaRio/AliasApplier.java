package IxtaRio;

import java.util.List;

/** Names each computed item of a query's select list (the first SELECT's, for a union) by its SQL text. */
final class AliasApplier extends QueryRewriter
{
	AliasApplier(QueryRewriter parent, List<Exception> errors) { super(parent, errors); }

	@Override
	public void rewrite(QueryStatement q, QueryContext context, RequestContext data) throws Exception
	{
		if (q instanceof CompoundSelect) rewrite(((CompoundSelect) q).getLeft(), context, data);
		else for (SqlExpression c : q.getChildren())
			if (!c.hasAlias() && !(c instanceof ColumnNode) && !(c instanceof AllColumnsItem)) c.alias = c.toString();
	}
}
