package IxtaRio;

/**
 * left AND right, left OR right.
 */
public class LogicalCondition extends Condition
{
	private final SqlExpression left;
	private final LogicalOperator operator;
	private final SqlExpression right;

	public LogicalCondition(SqlExpression left, LogicalOperator operator, SqlExpression right)
	{
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	public SqlExpression getLeft() { return left; }

	public LogicalOperator getOperator() { return operator; }

	public SqlExpression getRight() { return right; }

	/** An operand needs parentheses only when it is an AND/OR of the other kind. */
	private String side(SqlExpression e)
	{
		return e instanceof LogicalCondition && ((LogicalCondition) e).operator != operator ? "(" + e + ")" : e.toString();
	}

	@Override
	public String toSql() { return side(left) + " " + operator.name().toUpperCase() + " " + side(right); }
}
