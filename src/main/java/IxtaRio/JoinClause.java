package IxtaRio;

/**
 * The link from a FROM item to the next: its type, the joined table, and ON or USING.
 */
public class JoinClause extends SqlNode
{
	private final JoinType type;
	private final TableReference table;
	Condition condition;
	NodeList<ColumnNode> using;

	public JoinClause(JoinType type, TableReference table)
	{
		this.type = type;
		this.table = table;
	}

	public JoinClause(JoinType type, TableReference table, Condition condition, NodeList<ColumnNode> using)
	{
		this(type, table);
		this.condition = condition;
		this.using = using;
	}

	public JoinType getType() { return type; }

	public TableReference getTable() { return table; }

	public Condition getCondition() { return condition; }

	public NodeList<ColumnNode> getUsing() { return using; }

	/** Printed after the item it follows, so it starts with its separator. */
	@Override
	public String toSql()
	{
		return (type == JoinType.COMMA ? ", " : " " + type + " JOIN ") + table.head() + (condition == null ? "" : " ON " + condition)
				+ (using == null ? "" : " USING (" + using + ")") + (table.join == null ? "" : table.join.toSql());
	}
}
