package IxtaRio;

/**
 * INSERT INTO table [(columns)] VALUES (values).
 */
public class InsertStatement extends SqlStatement
{
	private final NodeList<ColumnAssignment> columns = new NodeList<ColumnAssignment>();

	public InsertStatement(VisitContext s) throws Exception
	{
		super(null);
		s.expect("INSERT");
		s.expect("INTO");
		table = s.parseTableName();
		NodeList<String> names = new NodeList<String>();
		if (s.accept("("))
		{
			do names.add(s.name());
			while (s.accept(","));
			s.expect(")");
		}
		s.expect("VALUES");
		s.expect("(");
		NodeList<SqlExpression> values = s.parseList();
		s.expect(")");
		if (!names.isEmpty() && names.size() != values.size())
			throw s.error(Messages.format("INSERT names {0} columns but gives {1} values.", names.size(), values.size()));
		for (int i = 0; i < values.size(); i++)
			columns.add(new ColumnAssignment(names.isEmpty() ? null : names.get(i), values.get(i)));
	}

	public NodeList<ColumnAssignment> getColumns() { return columns; }

	@Override
	public String toSql()
	{
		NodeList<String> names = new NodeList<String>();
		NodeList<SqlExpression> values = new NodeList<SqlExpression>();
		for (ColumnAssignment c : columns)
		{
			if (c.getName() != null) names.add(quote(c.getName()));
			values.add(c.getValue());
		}
		return "INSERT INTO " + table + (names.isEmpty() ? "" : " (" + names + ")") + " VALUES (" + values + ")";
	}
}
