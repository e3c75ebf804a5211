/*
 * Parses DELETE FROM with an optional WHERE from the token stream, keyword by keyword, and writes
 * it back as SQL.
 */
package IxtaRio;

/**
 * DELETE FROM table [WHERE condition].
 */
public class DeleteStatement extends SqlStatement
{
	public DeleteStatement(VisitContext s, DefaultVisitor dialect) throws Exception
	{
		super(null);
		s.expect("DELETE");
		s.expect("FROM");
		table = s.parseTablePrimary();
		// accept consumes WHERE only when it is the next token, so a bare DELETE FROM t leaves
		// where untouched.
		if (s.accept("WHERE")) where = s.parseCondition();
	}

	@Override
	public String toSql() { return "DELETE FROM " + table + whereSql(); }
}
