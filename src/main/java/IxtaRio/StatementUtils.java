package IxtaRio;

final class StatementUtils
{
	/** A statement is already a node of the tree. */
	static SqlNode toNode(VisitContext root, SqlStatement statement) { return statement; }
}
