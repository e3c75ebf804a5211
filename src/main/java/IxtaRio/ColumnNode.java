package IxtaRio;

/**
 * A column reference, optionally qualified ("t.col", "s.t.col"), or a user variable ("@v").
 */
public class ColumnNode extends SqlExpression
{
	private final String table;
	private final String name;

	public ColumnNode(String table, String name)
	{
		this.table = table;
		this.name = name;
	}

	@Override
	public String getName() { return name; }

	/** The qualifier, parts joined with dots, or null. */
	public String getTable() { return table; }

	@Override
	public String toSql()
	{
		// The qualifier is split on dots and its parts passed to qualify, so "s.t" and "col" give
		// s, t, then col; a name starting with "@" is a user variable and is written unquoted.
		return (table == null ? "" : qualify(table.split("\\.")) + ".") + (name.startsWith("@") ? name : quote(name));
	}
}
