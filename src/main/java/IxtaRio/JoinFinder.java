package IxtaRio;

/**
 * Finds in a SELECT's top-level AND chain the first `x IN (SELECT y FROM ...)`, a subquery of one item, that a semi-join
 * can take; the select list must have no bare *, which would take the joined columns too.
 */
final class JoinFinder
{
	ComparisonCondition match;

	void visit(QueryNode node)
	{
		if (!(node instanceof SelectStatement) || ((SelectStatement) node).getSource() == null) return;
		for (SqlExpression c : ((SelectStatement) node).getColumns())
			if (c instanceof AllColumnsItem && ((AllColumnsItem) c).getTable() == null) return;
		for (SqlExpression c : StatementUtils.conjuncts(((SelectStatement) node).getWhere()))
		{
			if (!(c instanceof ComparisonCondition) || ((ComparisonCondition) c).getOperator() != ComparisonOperator.IN) continue;
			SqlExpression right = ((ComparisonCondition) c).getRight();
			if (!(right instanceof SubqueryExpression) || !(((SubqueryExpression) right).getQuery() instanceof SelectStatement)) continue;
			NodeList<SqlExpression> items = ((SelectStatement) ((SubqueryExpression) right).getQuery()).getColumns();
			if (items.size() != 1 || items.get(0) instanceof AllColumnsItem) continue;
			match = (ComparisonCondition) c;
			return;
		}
	}

	boolean isMatch() { return match != null; }
}
