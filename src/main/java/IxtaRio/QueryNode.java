package IxtaRio;

/**
 * A statement the rewriting passes visit (JoinVisitor): a query, with the tables of its FROM chain and its select items.
 */
public abstract class QueryNode extends SqlStatement
{
	public QueryNode() { super(null); }

	public QueryNode(SqlStatement parent) { super(parent); }

	/** The tables of the FROM chain in order, those of a parenthesized join included; a derived table has no name. */
	public NodeList<TableReference> getTables()
	{
		NodeList<TableReference> tables = new NodeList<TableReference>();
		// Starts from the first item of the FROM chain; none gives an empty list.
		tables(table, tables);
		return tables;
	}

	private static void tables(TableReference t, NodeList<TableReference> into)
	{
		// A parenthesized join is not listed itself: its tables are listed in its place, in their
		// order.
		for (; t != null; t = t.hasJoin() ? t.getJoin().getTable() : null)
			if (t.isNested()) tables(t.getNested(), into);
			else into.add(t);
	}

	/**
	 * True only when the first FROM item carries a join.
	 */
	public boolean hasJoins() { return table != null && table.hasJoin(); }

	/** The select items; none for a node that has no select list of its own. */
	public NodeList<SqlExpression> getChildren() { return new NodeList<SqlExpression>(); }

	public void accept(DistinctEliminator visitor) throws Exception { visitor.visit(this); }

	/** A node without content prints as nothing. */
	@Override
	public String toSql() { return ""; }
}
