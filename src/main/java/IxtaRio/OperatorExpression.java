package IxtaRio;

/**
 * Arithmetic or concatenation: left op right (+, -, *, /, %, ||), or a unary minus when left is null.
 */
public class OperatorExpression extends SqlExpression
{
	private final SqlExpression left;
	private final String operator;
	private final SqlExpression right;

	public OperatorExpression(SqlExpression left, String operator, SqlExpression right)
	{
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	public SqlExpression getLeft() { return left; }

	public String getOperator() { return operator; }

	public SqlExpression getRight() { return right; }

	/**
	 * Unary minus binds tightest, then * / %, then + - and ||.
	 */
	private int precedence() { return left == null ? 3 : "*/%".contains(operator) ? 2 : 1; }

	/** Parentheses where the tree's grouping differs from the operators' precedence. */
	private String operand(SqlExpression e, boolean isRight)
	{
		// Conditions are always wrapped; a right operand of equal precedence is wrapped too, so a
		// - (b - c) keeps its grouping.
		boolean wrap = e instanceof Condition || e instanceof OperatorExpression
				&& (((OperatorExpression) e).precedence() < precedence() || isRight && ((OperatorExpression) e).precedence() == precedence());
		return wrap ? "(" + e + ")" : e.toString();
	}

	@Override
	public String toSql()
	{
		// Unary minus prints with no space, as -x.
		return left == null ? operator + operand(right, true) : operand(left, false) + " " + operator + " " + operand(right, true);
	}
}
