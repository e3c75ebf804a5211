package IxtaRio;

/**
 * One token of SQL text: its text (quotes removed), its kind and where it starts.
 */
public final class Token
{
	/**
	 * A pos of -1 lies outside any text, so getPosition() would report 0.
	 */
	public static final Token SEPARATOR = new Token(".", TokenType.Symbol, -1);

	/**
	 * For Str and Quoted tokens the quotes are removed and a doubled quote is kept as one.
	 */
	public final String text;
	public final TokenType type;
	/** Character offset in the SQL text. */
	final int pos;

	Token(String text, TokenType type, int pos)
	{
		this.text = text;
		this.type = type;
		this.pos = pos;
	}

	/** Whether this is the keyword, name or symbol s, ignoring case; strings and quoted names never are. */
	public boolean is(String s) { return type != TokenType.Str && type != TokenType.Quoted && text.equalsIgnoreCase(s); }

	public boolean isVariable() { return type == TokenType.Variable; }

	public boolean isInvalid() { return type == TokenType.Invalid; }
}
