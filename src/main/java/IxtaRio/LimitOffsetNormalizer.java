package IxtaRio;

import java.math.BigDecimal;
import java.util.List;

/**
 * Brings LIMIT and OFFSET to one form: each a whole number (LIMIT 2 + 3 is LIMIT 5), no OFFSET 0, and the connection's
 * MaxRows as the LIMIT of a query without aggregates or GROUP BY when it is lower.
 */
final class LimitOffsetNormalizer
{
	private static final List<String> AGGREGATES = List.of("COUNT", "SUM", "MIN", "MAX", "AVG");
	private final ConnectionSettings session;

	LimitOffsetNormalizer(ConnectionSettings session) { this.session = session; }

	void normalize(ParsedStatement statement) throws DriverException
	{
		QueryStatement q = (QueryStatement) statement.getStatement();
		q.setLimitExpression(number(q.getLimitExpression(), "LIMIT"));
		q.setOffsetExpression(number(q.getOffsetExpression(), "OFFSET"));
		if (q.getOffset() == 0) q.setOffsetExpression(null);
		int max = Integer.parseInt(SettingsUtil.orDefault(session.getProperty("maxrows"), "-1"));
		boolean grouped = q instanceof SelectStatement && (!((SelectStatement) q).getGroupBy().isEmpty()
				|| ((SelectStatement) q).getColumns().stream().anyMatch(c -> c instanceof FunctionCall && AGGREGATES.contains(c.getName().toUpperCase())));
		if (max > 0 && !grouped && (q.getLimit() < 0 || q.getLimit() > max)) q.setLimitExpression(new ConstantNode(ConstantType.NUMBER, String.valueOf(max)));
	}

	/** A constant expression as its whole-number value; null and unbound parameters stay. */
	private SqlExpression number(SqlExpression e, String clause) throws DriverException
	{
		if (e == null || e instanceof ConstantNode && ((ConstantNode) e).getType() == ConstantType.PARAMETER) return e;
		Object v = new QueryRunner(session).eval(e, new ColumnDefinition[0], new Object[0]);
		BigDecimal n = v == null ? null : QueryRunner.number(v);
		if (n == null || n.signum() < 0 || n.stripTrailingZeros().scale() > 0)
			throw new DriverException(Messages.format("The {0} value must be a whole number of zero or more: {1}", clause, e));
		return new ConstantNode(ConstantType.NUMBER, n.toBigInteger().toString());
	}
}
