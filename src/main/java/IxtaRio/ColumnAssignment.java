package IxtaRio;

/**
 * name = value: an INSERT or UPDATE column and its value, or an EXEC/CALL argument (name null when positional).
 */
public class ColumnAssignment extends SqlNode
{
	private final String name;
	private final SqlExpression value;

	public ColumnAssignment(String name, SqlExpression value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName() { return name; }

	public SqlExpression getValue() { return value; }

	@Override
	public String toSql() { return (name == null ? "" : quote(name) + " = ") + value; }
}
