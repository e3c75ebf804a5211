package IxtaRio;

/**
 * SELECT [DISTINCT] columns [FROM source] [WHERE] [GROUP BY [WITH ROLLUP]] [HAVING], plus the query tail.
 */
public class SelectStatement extends QueryStatement
{
	boolean distinct;
	private boolean rollup;
	private NodeList<SqlExpression> columns = new NodeList<SqlExpression>();
	private NodeList<SqlExpression> groupBy = new NodeList<SqlExpression>();
	private Condition having;

	public SelectStatement(SqlStatement parent) { super(parent); }

	public boolean isDistinct() { return distinct; }

	public NodeList<SqlExpression> getColumns() { return columns; }

	@Override
	public NodeList<SqlExpression> getChildren() { return columns; }

	public void setColumns(NodeList<SqlExpression> columns) { this.columns = columns; }

	public NodeList<SqlExpression> getGroupBy() { return groupBy; }

	public void setGroupBy(NodeList<SqlExpression> groupBy, boolean rollup)
	{
		this.groupBy = groupBy;
		this.rollup = rollup;
	}

	public boolean isRollup() { return rollup; }

	public Condition getHaving() { return having; }

	public void setHaving(Condition having) { this.having = having; }

	/** The joins of the FROM chain, in order. */
	public NodeList<JoinClause> getJoins()
	{
		NodeList<JoinClause> joins = new NodeList<JoinClause>();
		// Each table's join holds the next table, so the walk ends at the first table without a
		// join. Comma separators are joins too, of type COMMA.
		for (TableReference t = table; t != null && t.hasJoin(); t = t.getJoin().getTable())
			joins.add(t.getJoin());
		return joins;
	}

	/** The comma-separated items of the FROM list, each a copy with the joins that follow it up to the next comma. */
	public NodeList<TableReference> getFromItems()
	{
		NodeList<TableReference> items = new NodeList<TableReference>();
		TableReference last = null;
		JoinClause link = null;
		// link is the join that led to t; it is null for the first table.
		for (TableReference t = table; t != null; link = t.getJoin(), t = link == null ? null : link.getTable())
		{
			// Each copy starts with no join, so a join is attached only where the walk rebuilds
			// one. Example: "A, B JOIN C" gives two items, A and B joined to C.
			TableReference copy = TableReference.builder(t).join(null);
			if (link == null || link.getType() == JoinType.COMMA) items.add(copy);
			else last.join = new JoinClause(link.getType(), copy, link.getCondition(), link.getUsing());
			last = copy;
		}
		return items;
	}

	/** Makes the items the FROM list, separated by commas. */
	public void setFromItems(NodeList<TableReference> items)
	{
		// An empty list leaves table null, so toSql writes no FROM.
		table = null;
		for (TableReference t : items) table = table == null ? t : JoinBuilder.createJoin(table, t, JoinType.COMMA, null, null);
	}

	@Override
	public String toSql()
	{
		StringBuilder sb = new StringBuilder(distinct ? "SELECT DISTINCT " : "SELECT ");
		for (int i = 0; i < columns.size(); i++)
		{
			SqlExpression c = columns.get(i);
			sb.append(i > 0 ? ", " : "").append(c).append(c.hasAlias() ? " AS " + quote(c.getAlias()) : "");
		}
		if (table != null) sb.append(" FROM ").append(table);
		sb.append(whereSql());
		// WITH ROLLUP is written only when there is a GROUP BY.
		if (!groupBy.isEmpty()) sb.append(" GROUP BY ").append(groupBy).append(rollup ? " WITH ROLLUP" : "");
		if (having != null) sb.append(" HAVING ").append(having);
		// The tail always comes last, after HAVING.
		return sb.append(tail()).toString();
	}
}
