package IxtaRio;

/** A SELECT DISTINCT over one table that selects one of its key columns has unique rows: DISTINCT goes. */
final class DistinctEliminator
{
	private final QueryContext context;

	DistinctEliminator(QueryContext context) { this.context = context; }

	void visit(QueryNode node) throws DriverException
	{
		if (!(node instanceof SelectStatement) || !((SelectStatement) node).isDistinct()) return;
		SelectStatement s = (SelectStatement) node;
		// A join, or a source with no name, keeps DISTINCT: key columns are unique only within one
		// named table.
		if (s.getSource() == null || s.getSource().hasJoin() || s.getSource().getName() == null) return;
		TableMetadata table = context.getTable(s.getSource().getName(), s);
		// One selected column whose IsKey attribute is true is enough to clear DISTINCT.
		for (SqlExpression c : s.getColumns())
			if (c instanceof ColumnNode && table.getColumn(c.getName()) != null && SettingsUtil.toBoolean(table.getColumn(c.getName()).getAttribute("IsKey"), false))
				s.distinct = false;
	}
}
