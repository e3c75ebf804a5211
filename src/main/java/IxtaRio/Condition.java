package IxtaRio;

/**
 * A condition: the value of WHERE, HAVING and ON.
 */
public abstract class Condition extends SqlExpression
{
	/** The operand, in parentheses when it is itself a condition. */
	static String operand(SqlExpression e) { return e instanceof Condition ? "(" + e + ")" : e.toString(); }
}
