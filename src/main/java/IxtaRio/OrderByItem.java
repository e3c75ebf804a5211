package IxtaRio;

/**
 * One ORDER BY item: an expression and its direction.
 */
public class OrderByItem extends SqlNode
{
	private final SqlExpression expression;
	private final SortDirection direction;

	public OrderByItem(SqlExpression expression, SortDirection direction)
	{
		this.expression = expression;
		this.direction = direction;
	}

	public SqlExpression getExpression() { return expression; }

	/** The column name when the item is a column, else the expression's SQL. */
	public String getColumnName() { return expression instanceof ColumnNode ? expression.getName() : expression.toString(); }

	public SortDirection getDirection() { return direction; }

	/**
	 * Ascending is written as the bare expression, since it is SQL's default. Only Desc adds a
	 * keyword.
	 */
	@Override
	public String toSql() { return expression + (direction == SortDirection.Desc ? " DESC" : ""); }
}
