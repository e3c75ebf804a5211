package IxtaRio;

/** Builds FROM chains: each call appends a joined table to the end of an item's chain and returns the item. */
final class JoinBuilder
{
	/** Appends a copy of right alone, without the joins that follow it. */
	static TableReference addJoin(TableReference left, TableReference right, JoinType type, Condition condition, NodeList<ColumnNode> using)
	{
		return createJoin(left, TableReference.builder(right).join(null), type, condition, using);
	}

	/** Appends right with the joins that follow it. */
	static TableReference createJoin(TableReference left, TableReference right, JoinType type, Condition condition, NodeList<ColumnNode> using)
	{
		TableReference last = left;
		while (last.hasJoin()) last = last.getJoin().getTable();
		last.join = new JoinClause(type, right, condition, using);
		return left;
	}
}
