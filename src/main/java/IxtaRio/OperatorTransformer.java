package IxtaRio;

import java.util.List;

/** Takes NOT into the comparison it negates: NOT (a = b) is a <> b, NOT (a IN (...)) is a NOT IN (...), NOT NOT c is c. */
final class OperatorTransformer extends ExpressionRewriterBase
{
	// Pairs: each operator's negation is its neighbour in the pair.
	private static final List<ComparisonOperator> OPERATORS = List.of(ComparisonOperator.EQUAL, ComparisonOperator.NOT_EQUAL, ComparisonOperator.BIGGER,
			ComparisonOperator.SMALLER_EQUAL, ComparisonOperator.BIGGER_EQUAL, ComparisonOperator.SMALLER, ComparisonOperator.IS, ComparisonOperator.IS_NOT,
			ComparisonOperator.IN, ComparisonOperator.NOT_IN);
	/**
	 * In the same order as OPERATORS, so index i prints operator i.
	 */
	private static final String[] TEXTS = { "=", "<>", ">", "<=", ">=", "<", "IS", "IS NOT", "IN", "NOT IN" };

	void transform(ParsedStatement statement) throws Exception { rewrite(statement.getStatement()); }

	@Override
	protected SqlExpression rewriteExpression(SqlExpression e)
	{
		if (!(e instanceof NotPredicate)) return e;
		SqlExpression operand = ((NotPredicate) e).getOperand();
		// A double NOT is dropped only around a condition, so the result is still a condition.
		if (operand instanceof NotPredicate && ((NotPredicate) operand).getOperand() instanceof Condition) return ((NotPredicate) operand).getOperand();
		// A comparison whose operator is outside the pairs keeps its NOT.
		if (!(operand instanceof ComparisonCondition) || !OPERATORS.contains(((ComparisonCondition) operand).getOperator())) return e;
		ComparisonCondition c = (ComparisonCondition) operand;
		// XOR with 1 gives the other index of the pair: 2 (>) gives 3 (<=), and 3 gives 2.
		int negated = OPERATORS.indexOf(c.getOperator()) ^ 1;
		return new ComparisonCondition(c.getLeft(), OPERATORS.get(negated), TEXTS[negated], c.getRight());
	}
}
