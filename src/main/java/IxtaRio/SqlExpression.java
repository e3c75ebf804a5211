package IxtaRio;

/**
 * A value expression. In a select list it may carry an alias, which the SELECT prints.
 */
public abstract class SqlExpression extends SqlNode
{
	/**
	 * Null when there is no alias, which is exactly what hasAlias tests.
	 */
	String alias;

	public boolean hasAlias() { return alias != null; }

	public String getAlias() { return alias; }

	/** The name of a column or function; null for other expressions. */
	public String getName() { return null; }
}
