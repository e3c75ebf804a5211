package IxtaRio;

/**
 * A node of the SQL statement tree. toString() prints the node back as SQL.
 */
public abstract class SqlNode
{
	/** The node as SQL text. */
	public abstract String toSql();

	@Override
	public String toString() { return toSql(); }

	/** A name as it must be written: plain when it is a plain word that is not reserved, else in double quotes. */
	static String quote(String name)
	{
		// Reserved words are checked upper-cased. A quoted name doubles each inner double quote,
		// so a"b is written "a""b".
		return name.matches("[A-Za-z_][A-Za-z0-9_$]*") && !VisitContext.RESERVED.contains(name.toUpperCase()) ? name : '"' + name.replace("\"", "\"\"") + '"';
	}

	/**
	 * Doubles each single quote, so it's becomes 'it''s'.
	 */
	static String literal(String text) { return "'" + text.replace("'", "''") + "'"; }

	/** The non-null parts, each quoted, joined with dots. */
	static String qualify(String... parts)
	{
		// Null parts leave no dot behind: (null, "t", "c") gives t.c.
		StringBuilder sb = new StringBuilder();
		for (String p : parts)
			if (p != null) sb.append(sb.length() > 0 ? "." : "").append(quote(p));
		return sb.toString();
	}
}
