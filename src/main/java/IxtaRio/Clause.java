package IxtaRio;

/**
 * A clause of a statement: its items and the token index where it starts.
 */
abstract class Clause extends SqlNode
{
	protected NodeList<SqlNode> items = new NodeList<SqlNode>();
	protected NodeList<SqlNode> attributes = new NodeList<SqlNode>();
	protected int startIndex;
	protected int endIndex;

	protected Clause() { }

	/**
	 * startIndex is the context's position when the clause is built; endIndex is not set here.
	 */
	protected Clause(VisitContext s) { startIndex = s.position(); }
}
