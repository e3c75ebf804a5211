package IxtaRio;

/** Checks the operands of arithmetic before any row is read: a text or TRUE/FALSE constant that is no number fails. */
final class OperationValidator extends ExpressionRewriterBase
{
	void visit(ParsedStatement statement) throws Exception { rewrite(statement.getStatement()); }

	@Override
	protected SqlExpression rewriteExpression(SqlExpression e) throws Exception
	{
		// || takes any text; the other operators accept text only if it reads as a decimal number,
		// like -1.5e3 or .5.
		if (e instanceof OperatorExpression && !((OperatorExpression) e).getOperator().equals("||"))
			for (SqlExpression operand : new SqlExpression[] { ((OperatorExpression) e).getLeft(), ((OperatorExpression) e).getRight() })
				if (operand instanceof ConstantNode && (((ConstantNode) operand).getType() == ConstantType.BOOLEAN
						|| ((ConstantNode) operand).getType() == ConstantType.STRING && !((ConstantNode) operand).getValue().trim().matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?")))
					throw new DriverException(Messages.format("The operator {0} can't take the value {1}: {2}", ((OperatorExpression) e).getOperator(), operand, e));
		return e;
	}
}
