package IxtaRio;

/**
 * A query used as a value: (SELECT ...).
 */
public class SubqueryExpression extends SqlExpression
{
	private final QueryStatement query;

	public SubqueryExpression(QueryStatement query) { this.query = query; }

	public QueryStatement getQuery() { return query; }

	/**
	 * Parenthesized so the query reads as a single value inside an expression.
	 */
	@Override
	public String toSql() { return "(" + query + ")"; }
}
