/*
 * A function call node: its name, its arguments, an optional window and a DISTINCT flag, written
 * back as SQL by toSql.
 */
package IxtaRio;

/**
 * A function call, with DISTINCT arguments or a window (OVER) when it has them.
 */
public class FunctionCall extends SqlExpression
{
	private final String name;
	private final NodeList<SqlNode> arguments;
	private final WindowSpec window;
	boolean distinct;

	public FunctionCall(String name, NodeList<? extends SqlNode> arguments) { this(name, null, arguments, null); }

	public FunctionCall(String name, String alias, NodeList<? extends SqlNode> arguments) { this(name, alias, arguments, null); }

	public FunctionCall(String name, String alias, NodeList<? extends SqlNode> arguments, WindowSpec window)
	{
		this.name = name;
		this.alias = alias;
		this.arguments = new NodeList<SqlNode>(arguments);
		this.window = window;
	}

	@Override
	public String getName() { return name; }

	public NodeList<SqlNode> getArguments() { return arguments; }

	public WindowSpec getWindow() { return window; }

	/** A copy with its own argument list. */
	@Override
	public FunctionCall clone()
	{
		FunctionCall f = new FunctionCall(name, alias, arguments, window);
		// The constructor takes no distinct flag, so clone copies it by hand; without this a
		// cloned COUNT(DISTINCT x) would lose DISTINCT.
		f.distinct = distinct;
		return f;
	}

	@Override
	public String toSql()
	{
		// DISTINCT goes inside the parentheses before the arguments, and a window is appended
		// after them; with no window and distinct set, COUNT over x gives "COUNT(DISTINCT x)".
		return name + "(" + (distinct ? "DISTINCT " : "") + arguments + ")" + (window == null ? "" : " OVER (" + window + ")");
	}
}
