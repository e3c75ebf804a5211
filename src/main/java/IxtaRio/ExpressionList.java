package IxtaRio;

/**
 * A parenthesized list of values, such as the right side of IN (1, 2, 3).
 */
public class ExpressionList extends SqlExpression
{
	private final NodeList<SqlExpression> values;

	public ExpressionList(NodeList<SqlExpression> values) { this.values = values; }

	public NodeList<SqlExpression> getValues() { return values; }

	/**
	 * The values are written through the NodeList's own text, inside parentheses.
	 */
	@Override
	public String toSql() { return "(" + values + ")"; }
}
