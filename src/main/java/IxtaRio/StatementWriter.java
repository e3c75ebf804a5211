package IxtaRio;

/**
 * Writes a statement as SQL without the dialect's formatStatement hook, so the hook itself can use it.
 */
final class StatementWriter
{
	private SqlStatement statement;

	void load(SqlStatement statement) { this.statement = statement; }

	/**
	 * Calls toSql directly, which skips SqlStatement.toString and so the dialect hook.
	 */
	String toSql() { return statement.toSql(); }
}
