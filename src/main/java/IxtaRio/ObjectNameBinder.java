package IxtaRio;

import java.util.List;

/**
 * Binds the names of a SELECT to the site's tables before any row is read: an unknown table, or a column that is in
 * none of its tables (in the select list, WHERE and ON), goes into errors. With a derived table in FROM, only columns
 * named with a known table are checked.
 */
final class ObjectNameBinder extends QueryRewriter
{
	ObjectNameBinder(QueryRewriter parent, List<Exception> errors) { super(parent, errors); }

	@Override
	public void rewrite(QueryStatement q, QueryContext context, RequestContext data)
	{
		SelectStatement s = (SelectStatement) q;
		ScopeTable tables = new ScopeTable(null);
		boolean allNamed = true;
		for (TableReference t : s.getTables())
		{
			// A derived table has no name and its columns are unknown, so unqualified columns
			// can't be checked.
			if (t.getName() == null) allNamed = false;
			else try
			{
				// Keyed by alias when there is one, lower-cased so that lookups ignore case.
				tables.put((t.getAlias() != null ? t.getAlias() : t.getName()).toLowerCase(), context.getTable(t.getName(), s));
			}
			catch (DriverException e)
			{
				errors.add(e);
				// The first unknown table ends the binding, so no column is checked against a
				// partial set.
				return;
			}
		}
		NodeList<SqlNode> scope = new NodeList<SqlNode>(s.getColumns());
		scope.add(s.getWhere());
		for (JoinClause j : s.getJoins()) scope.add(j.getCondition());
		for (SqlNode e : scope)
			for (ColumnNode c : StatementUtils.columns(e))
			{
				TableMetadata table = c.getTable() == null ? null : (TableMetadata) tables.lookup(c.getTable().toLowerCase());
				boolean found = c.getTable() != null ? table != null && table.getColumn(c.getName()) != null : tables.values().stream().anyMatch(m -> ((TableMetadata) m).getColumn(c.getName()) != null);
				// Names starting with @ are never reported.
				if (!found && !c.getName().startsWith("@") && (allNamed || table != null)) errors.add(new DriverException("The column '" + c + "' was not found."));
			}
	}
}
