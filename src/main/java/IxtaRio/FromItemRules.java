package IxtaRio;

/** What NormalizingVisitor may do with a FROM item and the chain of joins that follows it. */
final class FromItemRules
{
	/**
	 * A table after the first is a parenthesized join, in a table group: flattened, the chain gives the same rows. An
	 * outer join of a parenthesized join can't be flattened, and the engine runs it as it is.
	 */
	static boolean needsSplit(TableReference item)
	{
		// The first nested table after the first item decides the answer, by whether the whole
		// chain is a table group.
		for (TableReference t = item; t.hasJoin(); t = t.getJoin().getTable())
			if (t.getJoin().getTable().isNested()) return isTableGroup(item);
		return false;
	}

	/** Inner, cross and comma joins only, nested ones included: such a group gives the same rows however it is grouped. */
	static boolean isTableGroup(TableReference item)
	{
		NodeList<JoinClause> joins = new NodeList<JoinClause>();
		StatementUtils.collectJoins(joins, item);
		// A chain with no joins counts as a group, since allMatch of nothing is true.
		return joins.stream().allMatch(j -> j.getType() == JoinType.INNER || j.getType() == JoinType.CROSS || j.getType() == JoinType.COMMA);
	}
}
