package IxtaRio;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Runs the rewriting passes over a parsed statement, between parsing and execution, at the optimization level of the
 * dialect it was parsed with. Each pass applies where its own test (accepts) lets it; one that collects errors stops the
 * statement with the first of them.
 */
public final class QueryOptimizer
{
	static void optimize(SqlStatement statement, ConnectionSettings connection) throws DriverException
	{
		DefaultVisitor dialect = statement.dialect != null ? statement.dialect : new DefaultVisitor() { };
		// The passes run only at the DEFAULT level; at any other level the statement stays as
		// parsed.
		if (dialect.getDefaultLevel() != OptimizationLevel.DEFAULT) return;
		QueryContext context = new QueryContext(connection);
		List<Exception> errors = new ArrayList<Exception>();
		Hashtable<String, Object> attributes = new Hashtable<String, Object>();
		attributes.put("connection", connection);
		// Each pass finds the connection and the statement, wrapped as a ParsedStatement, under
		// these attribute names.
		attributes.put("query", new ParsedStatement(statement));
		RequestContext data = new RequestContext(new PropertyBag(), attributes, null);
		// Names are bound and LIMIT/OFFSET set first, then the FROM chain is rewritten, then WHERE, the select list,
		// the function calls (after every pass that may add some) and the names of computed columns.
		Object[] passes = { new ObjectNameResolver(context, errors), new OffsetNormalizingVisitor(context, connection, errors),
				new NestedJoinOperator(context, errors), new ImplicitJoinVisitor(OptimizationRule.ImplicitInnerJoin, context, errors),
				new JoinCriteriaPropagator(context, errors), new FullJoinRewriter(null, errors), new InPredicateSimplifier(null, errors),
				new ExpandAsteriskVisitor(context, errors), new SemiAntiJoinInOperator(context, errors), new DistinctRemovalVisitor(context, errors),
				new ConcatFlattenRewriter(context, errors), new TableauOperatorVisitor(context, errors), new OperationExpressionVisitor(context, errors),
				new AliasResolver(null, errors), new FunctionRewriter(connection.getProperty("schema")), new FormulaAliasHandler(context, errors) };
		try
		{
			for (Object pass : passes)
			{
				// FunctionRewriter runs on every statement; all other passes run only on a
				// QueryStatement and skip anything else.
				if (pass instanceof FunctionRewriter) ((FunctionRewriter) pass).rewrite(statement);
				else if (!(statement instanceof QueryStatement)) continue;
				else if (pass instanceof JoinVisitor) ((JoinVisitor) pass).visit((QueryStatement) statement, data);
				else ((QueryRewriter) pass).rewrite((QueryStatement) statement, context, data);
				// A pass that collected an error ends the run, so no later pass sees a statement
				// an earlier one could not rewrite.
				if (!errors.isEmpty()) throw errors.get(0);
			}
		}
		catch (Exception e)
		{
			// Any failure of a pass, checked or not, leaves here as a DriverException.
			throw Errors.wrap(e);
		}
	}

	/** The statement as the engine runs it, once the passes have rewritten it (Connection.nativeSQL). */
	public static String nativeSql(String sql, ConnectionSettings connection) throws DriverException
	{
		// The statement is parsed with no parameters bound.
		SqlStatement statement = ParsedStatement.parse(sql, null).getStatement();
		optimize(statement, connection);
		return statement.toString();
	}
}
