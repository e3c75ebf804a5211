package IxtaRio;

/**
 * A statement kept as its SQL text, from its first keyword to the end of the statement.
 */
public class PassThroughStatement extends SqlStatement
{
	private final String text;

	/**
	 * The dialect is ignored, since the text is kept as it stands.
	 */
	public PassThroughStatement(VisitContext s, DefaultVisitor dialect) { this(s); }

	public PassThroughStatement(VisitContext s)
	{
		super(null);
		// Consumes the rest of the statement from the reader.
		text = s.skipStatement();
	}

	@Override
	public String toSql() { return text; }
}
