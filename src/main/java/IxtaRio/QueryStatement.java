package IxtaRio;

/**
 * A SELECT or a set operation of SELECTs, with its ORDER BY, LIMIT and OFFSET.
 */
public abstract class QueryStatement extends QueryNode
{
	private NodeList<OrderByItem> orderBy = new NodeList<OrderByItem>();
	private SqlExpression limit;
	private SqlExpression offset;

	public QueryStatement(SqlStatement parent) { super(parent); }

	public TableReference getSource() { return table; }

	public void setSource(TableReference source) { table = source; }

	/** Never null. */
	public NodeList<OrderByItem> getOrderBy() { return orderBy; }

	public void setOrderBy(NodeList<OrderByItem> orderBy) { this.orderBy = orderBy; }

	public SqlExpression getLimitExpression() { return limit; }

	public void setLimitExpression(SqlExpression limit) { this.limit = limit; }

	public SqlExpression getOffsetExpression() { return offset; }

	public void setOffsetExpression(SqlExpression offset) { this.offset = offset; }

	/** LIMIT as a number; -1 when there is none or it is not a number. */
	public int getLimit() { return number(limit); }

	public int getOffset() { return number(offset); }

	private static int number(SqlExpression e)
	{
		// Only a NUMBER constant counts, parsed as a double and then cut to an int, so "10.7"
		// gives 10; a parameter, an expression or no value gives -1.
		return e instanceof ConstantNode && ((ConstantNode) e).getType() == ConstantType.NUMBER ? (int) Double.parseDouble(((ConstantNode) e).getValue()) : -1;
	}

	String tail()
	{
		// The parts always come in the order ORDER BY, LIMIT, OFFSET, and an empty ORDER BY list
		// is left out.
		return (orderBy.isEmpty() ? "" : " ORDER BY " + orderBy) + (limit == null ? "" : " LIMIT " + limit) + (offset == null ? "" : " OFFSET " + offset);
	}
}
