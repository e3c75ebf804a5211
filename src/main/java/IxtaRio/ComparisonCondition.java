package IxtaRio;

/**
 * left op right, where op is a ComparisonOperator written as text (=, <>, IN, NOT IN, LIKE, IS, IS NOT, ...).
 */
public class ComparisonCondition extends Condition
{
	private final SqlExpression left;
	private final ComparisonOperator operator;
	private final String text;
	private final SqlExpression right;

	public ComparisonCondition(SqlExpression left, ComparisonOperator operator, String text, SqlExpression right)
	{
		this.left = left;
		this.operator = operator;
		// The written text is kept so that toSql reproduces the operator's spelling.
		this.text = text;
		this.right = right;
	}

	public SqlExpression getLeft() { return left; }

	public ComparisonOperator getOperator() { return operator; }

	/** The operator as written. */
	public String getText() { return text; }

	public SqlExpression getRight() { return right; }

	@Override
	public String toSql() { return operand(left) + " " + text + " " + operand(right); }
}
