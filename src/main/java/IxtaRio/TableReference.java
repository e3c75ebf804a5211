package IxtaRio;

/**
 * A FROM item: a table [[catalog.]schema.]name, a derived table (SELECT ...) or a parenthesized join, with its alias.
 * The join to the next item hangs off it, so FROM a JOIN b ON .. JOIN c ON .. is a chain a -> b -> c.
 */
public class TableReference extends SqlNode
{
	/**
	 * The plain name; null for a derived table or a parenthesized join.
	 */
	String name;
	String schema;
	String catalog;
	String alias;
	QueryStatement query;
	TableReference nested;
	JoinClause join;

	public TableReference(String name) { this.name = name; }

	public String getName() { return name; }

	public String getSchema() { return schema; }

	public String getCatalog() { return catalog; }

	public String getAlias() { return alias; }

	/** The query of a derived table, else null. */
	public QueryStatement getQuery() { return query; }

	/** The join inside parentheses, else null. */
	public TableReference getNested() { return nested; }

	public boolean isNested() { return nested != null; }

	public JoinClause getJoin() { return join; }

	public boolean hasJoin() { return join != null; }

	// Builders: each returns the item to go on with, build() ends the chain.

	public static TableReference named(String name) { return new TableReference(name); }

	/**
	 * A derived table has no name, so head() prints the query in parentheses instead.
	 */
	public static TableReference fromQuery(QueryStatement query)
	{
		TableReference t = new TableReference(null);
		t.query = query;
		return t;
	}

	/** The item in parentheses, as one FROM item. */
	public static TableReference wrap(TableReference item)
	{
		TableReference t = new TableReference(null);
		t.nested = item;
		return t;
	}

	/** A copy of the item, the join that follows it included. */
	public static TableReference builder(TableReference item)
	{
		// fromQuery carries the query, and the alias and join go on with it. The join is the same
		// object, not a copy, so a change to the chain shows through both items.
		TableReference t = fromQuery(item.query).alias(item.alias).join(item.join);
		t.name = item.name;
		t.schema = item.schema;
		t.catalog = item.catalog;
		t.nested = item.nested;
		return t;
	}

	public TableReference alias(String alias)
	{
		this.alias = alias;
		return this;
	}

	public TableReference join(JoinClause join)
	{
		this.join = join;
		return this;
	}

	public TableReference build() { return this; }

	/** This item without the join that follows it. */
	String head()
	{
		// A query comes before nested, and both come before the name. For example, catalog c,
		// schema s and name t give qualify(c, s, t).
		String s = query != null ? "(" + query + ")" : nested != null ? "(" + nested + ")" : qualify(catalog, schema, name);
		// An alias is always written with AS and quoted.
		return alias == null ? s : s + " AS " + quote(alias);
	}

	@Override
	public String toSql() { return head() + (join == null ? "" : join.toSql()); }
}
