/*
 * The constructor parses the whole UPDATE from the stream as it is built, in order: table, one or
 * more comma-separated assignments, then an optional WHERE; toSql puts the parsed parts back into
 * text.
 */
package IxtaRio;

/**
 * UPDATE table SET column = value, ... [WHERE condition].
 */
public class UpdateStatement extends SqlStatement
{
	private final NodeList<ColumnAssignment> columns = new NodeList<ColumnAssignment>();

	public UpdateStatement(VisitContext s, DefaultVisitor dialect) throws Exception
	{
		super(null);
		s.expect("UPDATE");
		table = s.parseTablePrimary();
		s.expect("SET");
		do
		{
			String name = s.name();
			// a qualified column (t.col) keeps only its name
			while (s.accept(".")) name = s.name();
			s.expect("=");
			// Each value is a full expression, OR included.
			columns.add(new ColumnAssignment(name, s.parseExpression()));
		}
		while (s.accept(","));
		if (s.accept("WHERE")) where = s.parseCondition();
	}

	public NodeList<ColumnAssignment> getColumns() { return columns; }

	@Override
	public String toSql() { return "UPDATE " + table + " SET " + columns + whereSql(); }
}
