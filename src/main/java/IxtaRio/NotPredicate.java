/*
 * Wraps one expression as a negated condition; OperatorTransformer may fold it into the comparison
 * it negates.
 */
package IxtaRio;

/**
 * NOT operand.
 */
public class NotPredicate extends Condition
{
	private final SqlExpression operand;

	public NotPredicate(SqlExpression operand) { this.operand = operand; }

	public SqlExpression getOperand() { return operand; }

	@Override
	public String toSql() { return "NOT " + operand(operand); }
}
