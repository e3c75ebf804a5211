package IxtaRio;

import java.util.List;

/**
 * For a WHERE comparison of a column with a constant, adds the same comparison on the column that an inner join equates
 * it with: ... JOIN Users u ON p.Author = u.Id WHERE p.Author = 5 gets AND u.Id = 5.
 */
final class JoinCriteriaResolver extends QueryRewriter implements BinaryExpressionOps
{
	private static final List<ComparisonOperator> COMPARISONS = List.of(ComparisonOperator.EQUAL, ComparisonOperator.NOT_EQUAL, ComparisonOperator.BIGGER,
			ComparisonOperator.BIGGER_EQUAL, ComparisonOperator.SMALLER, ComparisonOperator.SMALLER_EQUAL);

	JoinCriteriaResolver(QueryRewriter parent, List<Exception> errors) { super(parent, errors); }

	@Override
	public void rewrite(QueryStatement q, QueryContext context, RequestContext data)
	{
		SelectStatement s = (SelectStatement) q;
		NodeList<SqlExpression> where = StatementUtils.conjuncts(s.getWhere());
		int count = where.size();
		for (JoinClause j : s.getJoins())
			if (j.getType() == JoinType.INNER) for (SqlExpression on : StatementUtils.conjuncts(j.getCondition()))
				for (SqlExpression w : new NodeList<SqlExpression>(where))
					if (matches(w, on) && where.stream().noneMatch(e -> e.toString().equalsIgnoreCase(combine(w, on).toString()))) where.add(combine(w, on));
		if (where.size() > count) s.setWhere(StatementUtils.and(where));
	}

	/** a compares a column with a constant, and b equates that column with another. */
	@Override
	public boolean matches(SqlExpression a, SqlExpression b)
	{
		if (!(a instanceof ComparisonCondition) || !(b instanceof ComparisonCondition)) return false;
		ComparisonCondition w = (ComparisonCondition) a, on = (ComparisonCondition) b;
		return COMPARISONS.contains(w.getOperator()) && w.getLeft() instanceof ColumnNode && w.getRight() instanceof ConstantNode
				&& on.getOperator() == ComparisonOperator.EQUAL && on.getLeft() instanceof ColumnNode && on.getRight() instanceof ColumnNode
				&& (same(w.getLeft(), on.getLeft()) || same(w.getLeft(), on.getRight()));
	}

	/** a's comparison on the other column of b. */
	@Override
	public SqlExpression combine(SqlExpression a, SqlExpression b)
	{
		ComparisonCondition w = (ComparisonCondition) a, on = (ComparisonCondition) b;
		return new ComparisonCondition(same(w.getLeft(), on.getLeft()) ? on.getRight() : on.getLeft(), w.getOperator(), w.getText(), w.getRight());
	}

	private static boolean same(SqlExpression x, SqlExpression y) { return x.toString().equalsIgnoreCase(y.toString()); }
}
