package IxtaRio;

/** Kinds of token. Identifier covers keywords; Quoted is a "name", `name` or [name]; Comment is a MySQL "/*!" comment. */
public enum TokenType
{
	/**
	 * End is always the last token, with empty text, at the text's length.
	 */
	Identifier, Quoted, Str, Number, Variable, Symbol, Open, Close, Comment, Invalid, End;
}
