package IxtaRio;

/**
 * A literal, or a `?` parameter marker that takes its value from bind().
 */
public class ConstantNode extends SqlExpression
{
	/**
	 * The current kind; bind() replaces it, so a node made as PARAMETER leaves that kind once it
	 * has a value.
	 */
	private ConstantType type;
	private String value;

	public ConstantNode(ConstantType type, String value)
	{
		this.type = type;
		this.value = value;
	}

	public ConstantType getType() { return type; }

	/** The literal text: string content without quotes, number digits, TRUE/FALSE, NULL or "?". */
	public String getValue() { return value; }

	/** Gives a parameter marker its value; it then prints as that literal. */
	void bind(Object v)
	{
		// The tests run in this order. Null is checked first, and any value that is neither a
		// Number nor a Boolean, dates included, is treated as a string.
		type = v == null ? ConstantType.NULL : v instanceof Number ? ConstantType.NUMBER : v instanceof Boolean ? ConstantType.BOOLEAN : ConstantType.STRING;
		// toPlainString keeps exponents out of the SQL: a BigDecimal of 1E+3 prints as 1000. A
		// Boolean true prints as TRUE, and null prints as the keyword NULL.
		value = v == null ? "NULL" : v instanceof java.math.BigDecimal ? ((java.math.BigDecimal) v).toPlainString() : type == ConstantType.BOOLEAN ? v.toString().toUpperCase() : v.toString();
	}

	/**
	 * Only STRING goes through literal(). NUMBER, BOOLEAN, NULL and an unbound "?" print their
	 * text as it is.
	 */
	@Override
	public String toSql() { return type == ConstantType.STRING ? literal(value) : value; }
}
