package IxtaRio;

/**
 * Reads one FROM item with its joins.
 */
final class TableReferenceParser
{
	private final VisitContext stream;
	private TableReference table;

	TableReferenceParser(VisitContext stream) { this.stream = stream; }

	/**
	 * Reads from the stream's current token. getTable() is null until this runs.
	 */
	void parse() throws Exception { table = stream.parseTableReference(); }

	TableReference getTable() { return table; }
}
