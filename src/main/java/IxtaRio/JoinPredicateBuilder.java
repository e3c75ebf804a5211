package IxtaRio;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Gives each inner join without ON the WHERE conditions that it makes true: those on the joined table and the tables
 * before it only, each column named with its table.
 */
final class JoinPredicateBuilder extends QueryRewriter
{
	JoinPredicateBuilder(QueryRewriter parent, List<Exception> errors) { super(parent, errors); }

	@Override
	public void rewrite(QueryStatement q, QueryContext context, RequestContext data)
	{
		SelectStatement s = (SelectStatement) q;
		NodeList<SqlExpression> where = StatementUtils.conjuncts(s.getWhere());
		Set<String> seen = new HashSet<String>();
		seen.add(name(s.getSource()));
		for (JoinClause j : s.getJoins())
		{
			String joined = name(j.getTable());
			seen.add(joined);
			if (j.getType() != JoinType.INNER || j.getCondition() != null) continue;
			NodeList<SqlExpression> on = new NodeList<SqlExpression>();
			for (SqlExpression c : where)
			{
				Set<String> used = new HashSet<String>();
				for (ColumnNode column : StatementUtils.columns(c)) used.add(column.getTable() == null ? null : column.getTable().toLowerCase());
				if (used.contains(joined) && seen.containsAll(used)) on.add(c);
			}
			where.removeAll(on);
			j.condition = StatementUtils.and(on);
		}
		s.setWhere(StatementUtils.and(where));
	}

	private static String name(TableReference t) { return (t.getAlias() != null ? t.getAlias() : String.valueOf(t.getName())).toLowerCase(); }
}
