package IxtaRio;

/**
 * A procedure call: EXEC|EXECUTE proc [[@]name = value, ...], CALL proc([value, ...]), or the JDBC escape
 * {[? =] call proc[(...)]}. The procedure is the statement's table name; the arguments are its columns.
 */
public class ExecStatement extends SqlStatement
{
	private final NodeList<ColumnAssignment> columns = new NodeList<ColumnAssignment>();
	private final boolean call;
	/** The `?` that takes the return value in {? = call ...}, else null. */
	private ConstantNode result;

	public ExecStatement(VisitContext s) throws Exception
	{
		super(null);
		// An opening '{' marks the JDBC escape, which must then end with '}'.
		boolean escape = s.accept("{");
		// A return-value '?' is read only inside the escape: {? = call proc}.
		if (escape && s.current().is("?"))
		{
			result = (ConstantNode) s.parsePrimary();
			s.expect("=");
		}
		// CALL takes a parenthesized list; EXEC and EXECUTE take a bare list that may have names.
		call = s.current().is("CALL");
		if (!call && !s.current().is("EXEC") && !s.current().is("EXECUTE")) throw s.unexpected("CALL");
		s.next();
		table = s.parseTableName();
		// CALL proc with no parentheses has no arguments.
		if (call && s.accept("("))
		{
			if (!s.current().is(")"))
				for (SqlExpression e : s.parseList()) columns.add(new ColumnAssignment(null, e));
			s.expect(")");
		}
		else if (!call && s.current().type != TokenType.End && !s.current().is(";"))
			do
			{
				// A name is seen only by looking one token ahead for '='. The '@' is dropped, so
				// @id and id name the same argument.
				boolean named = (VisitContext.isName(s.current()) || s.current().isVariable()) && s.lookahead(1).is("=");
				String name = named ? s.next().text.replaceFirst("^@", "") : null;
				if (named) s.next();
				columns.add(new ColumnAssignment(name, s.parseExpression()));
			}
			while (s.accept(","));
		if (escape) s.expect("}");
	}

	public NodeList<ColumnAssignment> getColumns() { return columns; }

	@Override
	public String toSql()
	{
		// CALL keeps its parentheses even with no arguments: CALL p().
		String body = call ? "CALL " + table + "(" + columns + ")" : "EXEC " + table + (columns.isEmpty() ? "" : " " + columns);
		return result == null ? body : "{" + result + " = " + body + "}";
	}
}
