package IxtaRio;

import java.util.List;

final class StatementUtils
{
	/** A statement is already a node of the tree. */
	static SqlNode toNode(VisitContext root, SqlStatement statement) { return statement; }

	/** Adds the joins of an item's chain to joins, those inside a parenthesized item before the join that follows it. */
	static void collectJoins(NodeList<JoinClause> joins, TableReference from)
	{
		// Follows the chain through each join's table, so t1 JOIN t2 JOIN t3 yields both joins in
		// order.
		for (TableReference t = from; t != null; t = t.hasJoin() ? t.getJoin().getTable() : null)
		{
			if (t.isNested()) collectJoins(joins, t.getNested());
			if (t.hasJoin()) joins.add(t.getJoin());
		}
	}

	/** The column references of an expression, function arguments included; a subquery is a scope of its own. */
	static NodeList<ColumnNode> columns(SqlNode e)
	{
		NodeList<ColumnNode> found = new NodeList<ColumnNode>();
		// Any other node, such as a literal or a subquery, adds no columns.
		if (e instanceof ColumnNode) found.add((ColumnNode) e);
		else if (e instanceof FunctionCall) for (SqlNode a : ((FunctionCall) e).getArguments()) found.addAll(columns(a));
		else if (e instanceof ExpressionList) for (SqlNode v : ((ExpressionList) e).getValues()) found.addAll(columns(v));
		else if (e instanceof NotPredicate) found.addAll(columns(((NotPredicate) e).getOperand()));
		else if (e instanceof OperatorExpression) found.addAll(columns(((OperatorExpression) e).getLeft(), ((OperatorExpression) e).getRight()));
		else if (e instanceof LogicalCondition) found.addAll(columns(((LogicalCondition) e).getLeft(), ((LogicalCondition) e).getRight()));
		else if (e instanceof ComparisonCondition) found.addAll(columns(((ComparisonCondition) e).getLeft(), ((ComparisonCondition) e).getRight()));
		return found;
	}

	private static NodeList<ColumnNode> columns(SqlNode left, SqlNode right)
	{
		// The left side's columns come before the right side's.
		NodeList<ColumnNode> found = columns(left);
		found.addAll(columns(right));
		return found;
	}

	/** The operands of a condition's top-level AND chain; none for null. */
	static NodeList<SqlExpression> conjuncts(SqlExpression c)
	{
		NodeList<SqlExpression> parts = new NodeList<SqlExpression>();
		// Only AND is split, so an OR stays one conjunct: a AND (b OR c) gives a and (b OR c).
		if (c instanceof LogicalCondition && ((LogicalCondition) c).getOperator() == LogicalOperator.And)
		{
			parts.addAll(conjuncts(((LogicalCondition) c).getLeft()));
			parts.addAll(conjuncts(((LogicalCondition) c).getRight()));
		}
		else if (c != null) parts.add(c);
		return parts;
	}

	/** The parts joined with AND; null for none. */
	static Condition and(List<SqlExpression> parts)
	{
		SqlExpression c = null;
		// Nests to the left: [a, b, c] becomes (a AND b) AND c. A single part is returned as it
		// is, and an empty list gives null.
		for (SqlExpression p : parts) c = c == null ? p : new LogicalCondition(c, LogicalOperator.And, p);
		return (Condition) c;
	}
}
