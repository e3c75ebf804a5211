package IxtaRio;

/**
 * "*" in a select list or a COUNT(*), or "t.*" for one table.
 */
public class AllColumnsItem extends SqlExpression
{
	private final TableReference table;

	public AllColumnsItem(TableReference table) { this.table = table; }

	public TableReference getTable() { return table; }

	@Override
	public String toSql()
	{
		// The alias wins over the table name; with no table the item is a bare *.
		return table == null ? "*" : quote(table.getAlias() != null ? table.getAlias() : table.getName()) + ".*";
	}
}
