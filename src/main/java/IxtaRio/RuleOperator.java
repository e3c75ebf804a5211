package IxtaRio;

import java.util.List;

/**
 * Applies a join rule to a SELECT. SemiAntiJoinIN: WHERE x IN (SELECT y FROM ...) becomes an inner join with the
 * subquery's distinct values, so the subquery runs once instead of once a row.
 */
final class RuleOperator extends QueryRewriter
{
	private final OptimizationRule kind;
	private int count;

	RuleOperator(OptimizationRule kind, QueryRewriter parent, List<Exception> errors)
	{
		super(parent, errors);
		this.kind = kind;
	}

	@Override
	public void rewrite(QueryStatement q, QueryContext context, RequestContext data) throws Exception
	{
		JoinFinder finder = new JoinFinder();
		finder.visit(q);
		// Other rules leave the query as it is and stop here without rewriting further.
		if (kind != OptimizationRule.SemiAntiJoinIN || !finder.isMatch()) return;
		SelectStatement s = (SelectStatement) q, sub = (SelectStatement) ((SubqueryExpression) finder.match.getRight()).getQuery();
		NodeList<SqlExpression> where = StatementUtils.conjuncts(s.getWhere());
		where.remove(finder.match);
		s.setWhere(StatementUtils.and(where));
		// The joined table and its one column share a name no query uses, so no column of the query becomes ambiguous.
		String alias = "sj" + count++;
		// With distinct, a value the subquery returns twice can't double an outer row.
		sub.distinct = true;
		sub.getColumns().get(0).alias = alias;
		JoinBuilder.createJoin(s.getSource(), TableReference.fromQuery(sub).alias(alias).build(), JoinType.INNER,
				new ComparisonCondition(finder.match.getLeft(), ComparisonOperator.EQUAL, "=", new ColumnNode(alias, alias)), null);
		super.rewrite(q, context, data);
	}
}
