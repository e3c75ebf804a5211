package IxtaRio;

import java.util.List;

/**
 * Expands * and t.* in a SELECT list into the columns of the tables they stand for, each named with its table when
 * qualify is set. The list stays as it is when a FROM item is a derived table, whose columns aren't known here.
 */
final class AsteriskExpander extends QueryRewriter
{
	private final boolean qualify;

	AsteriskExpander(QueryRewriter parent, List<Exception> errors, boolean qualify)
	{
		super(parent, errors);
		this.qualify = qualify;
	}

	@Override
	public void rewrite(QueryStatement q, QueryContext context, RequestContext data) throws Exception
	{
		SelectStatement s = (SelectStatement) q;
		// A new list is built and set only after every item is handled, so an early return leaves
		// the old list unchanged.
		NodeList<SqlExpression> columns = new NodeList<SqlExpression>();
		for (SqlExpression c : s.getColumns())
		{
			if (!(c instanceof AllColumnsItem)) columns.add(c);
			else for (TableReference t : s.getTables())
			{
				String name = t.getAlias() != null ? t.getAlias() : t.getName();
				// For t.*, the table name is compared without regard to case with the FROM item's
				// alias, or with its name when it has no alias.
				if (((AllColumnsItem) c).getTable() != null && !((AllColumnsItem) c).getTable().getName().equalsIgnoreCase(name)) continue;
				// A FROM item with no name returns before setColumns, so the whole list stays
				// unchanged.
				if (t.getName() == null) return;
				// With qualify set, each column is named with the alias when there is one,
				// otherwise with the table name.
				for (ColumnDefinition d : context.getTable(t.getName(), s).getColumns()) columns.add(new ColumnNode(qualify ? name : null, d.name));
			}
		}
		s.setColumns(columns);
	}
}
