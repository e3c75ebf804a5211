package IxtaRio;

/**
 * A statement. toString() asks the dialect it was parsed with (formatStatement) first, then prints toSql().
 */
public abstract class SqlStatement extends SqlNode
{
	/**
	 * Null when no dialect is set; toString then prints toSql().
	 */
	DefaultVisitor dialect;
	private final SqlStatement parent;
	/** The FROM source of a SELECT, the target of INSERT/UPDATE/DELETE, the procedure of EXEC. */
	TableReference table;
	Condition where;

	public SqlStatement(SqlStatement parent) { this.parent = parent; }

	public SqlStatement getParent() { return parent; }

	public Condition getWhere() { return where; }

	public void setWhere(Condition where) { this.where = where; }

	public String getTableName() { return table == null ? null : table.getName(); }

	public void execute(ExecutionContext context) throws Exception
	{
		throw new DriverException("The statement cannot be executed: " + this);
	}

	@Override
	public String toString()
	{
		try
		{
			// A dialect that returns null from formatStatement falls back to toSql().
			String text = dialect == null ? null : dialect.formatStatement(this);
			return text != null ? text : toSql();
		}
		catch (Exception e)
		{
			// toString cannot throw checked exceptions, so the dialect's error is wrapped in an
			// unchecked one.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Starts with a space so it can follow the previous clause directly; empty when there is no
	 * condition.
	 */
	String whereSql() { return where == null ? "" : " WHERE " + where; }
}
