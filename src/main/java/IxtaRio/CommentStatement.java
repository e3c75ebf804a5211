package IxtaRio;

/**
 * A MySQL executable comment ("/*!40101 SET NAMES utf8" and its end mark) that stands as a statement.
 */
public class CommentStatement extends SqlStatement
{
	private final String text;

	/** The text between the comment marks, starting with "!". */
	public CommentStatement(String text)
	{
		// The statement has no parent.
		super(null);
		this.text = text;
	}

	@Override
	public String toSql() { return "/*" + text + "*/"; }
}
