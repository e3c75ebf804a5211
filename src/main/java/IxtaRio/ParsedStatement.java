package IxtaRio;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed statement and its `?` parameters: the entry from SQL text to the statement tree.
 */
public class ParsedStatement
{
	private final SqlStatement statement;
	private final List<ConstantNode> parameters;

	/**
	 * A statement built without parsing has no parameters.
	 */
	public ParsedStatement(SqlStatement statement) { this(statement, new ArrayList<ConstantNode>()); }

	private ParsedStatement(SqlStatement statement, List<ConstantNode> parameters)
	{
		this.statement = statement;
		this.parameters = parameters;
	}

	/**
	 * Parses one statement. The dialect is asked first at each statement and expression: null (or a plain
	 * DefaultVisitor) for the driver, MySqlStatementParser.getInstance() for the MySQL server.
	 */
	public static ParsedStatement parse(String sql, DefaultVisitor dialect) throws DriverException
	{
		try
		{
			VisitContext context = new VisitContext(sql, dialect);
			// Arguments are evaluated left to right, so parameters is read only after
			// parseStatement has run.
			return new ParsedStatement(context.parseStatement(), context.parameters);
		}
		catch (DriverException e)
		{
			// A DriverException passes through as it is. Any other failure is wrapped with its
			// message.
			throw e;
		}
		catch (Exception e)
		{
			throw new DriverException(e.getMessage(), e);
		}
	}

	public SqlStatement getStatement() { return statement; }

	public StatementType getType()
	{
		// Any statement kind not listed is OTHER.
		return statement instanceof QueryStatement ? StatementType.SELECT : statement instanceof InsertStatement ? StatementType.INSERT
				: statement instanceof UpdateStatement ? StatementType.UPDATE : statement instanceof DeleteStatement ? StatementType.DELETE
				: statement instanceof ExecStatement ? StatementType.EXECUTE : StatementType.OTHER;
	}

	/** The `?` markers in order; parameter i (from 1) is get(i - 1). */
	public List<ConstantNode> getParameters() { return parameters; }

	/** Gives the `?` markers these values in order (null, Number, Boolean, or anything else as its string). */
	public void bind(List<Object> values) throws DriverException
	{
		// The counts must match exactly. No marker is bound when they differ.
		if (values.size() != parameters.size())
			throw new DriverException(Messages.format("The statement has {0} parameters but {1} values were given.", parameters.size(), values.size()));
		// Marker i takes value i.
		for (int i = 0; i < values.size(); i++) parameters.get(i).bind(values.get(i));
	}

	@Override
	public String toString() { return statement.toString(); }
}
