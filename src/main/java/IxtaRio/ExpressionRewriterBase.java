package IxtaRio;

/**
 * Rewrites the expressions of a statement bottom-up: rewriteChildren rewrites a node's operands and then the node itself
 * through rewriteExpression; a node is rebuilt only when an operand changed. Function arguments are left to subclasses.
 * clause and statement tell where the walk is.
 */
abstract class ExpressionRewriterBase
{
	protected ClauseType clause = ClauseType.NONE;
	protected SqlStatement statement;

	/** The node itself, once its operands are rewritten; the default keeps it. */
	protected SqlExpression rewriteExpression(SqlExpression e) throws Exception { return e; }

	protected SqlNode rewriteChildren(SqlNode node) throws Exception
	{
		SqlExpression e = (SqlExpression) node;
		if (e instanceof OperatorExpression)
		{
			OperatorExpression o = (OperatorExpression) e;
			// A unary operator has no left operand, so only the right side is rewritten.
			SqlExpression l = o.getLeft() == null ? null : child(o.getLeft()), r = child(o.getRight());
			// Operands are compared by identity. Unchanged ones keep the original node, so callers
			// can tell nothing changed.
			if (l != o.getLeft() || r != o.getRight()) e = named(new OperatorExpression(l, o.getOperator(), r), e);
		}
		else if (e instanceof LogicalCondition)
		{
			LogicalCondition c = (LogicalCondition) e;
			SqlExpression l = child(c.getLeft()), r = child(c.getRight());
			if (l != c.getLeft() || r != c.getRight()) e = named(new LogicalCondition(l, c.getOperator(), r), e);
		}
		else if (e instanceof ComparisonCondition)
		{
			ComparisonCondition c = (ComparisonCondition) e;
			SqlExpression l = child(c.getLeft()), r = child(c.getRight());
			if (l != c.getLeft() || r != c.getRight()) e = named(new ComparisonCondition(l, c.getOperator(), c.getText(), r), e);
		}
		else if (e instanceof NotPredicate)
		{
			SqlExpression operand = child(((NotPredicate) e).getOperand());
			if (operand != ((NotPredicate) e).getOperand()) e = named(new NotPredicate(operand), e);
		}
		else if (e instanceof ExpressionList)
			for (int i = 0; i < ((ExpressionList) e).getValues().size(); i++) ((ExpressionList) e).getValues().set(i, child(((ExpressionList) e).getValues().get(i)));
		else if (e instanceof SubqueryExpression) rewrite(((SubqueryExpression) e).getQuery());
		// Called on every node, rebuilt or not, after its operands.
		SqlExpression rewritten = rewriteExpression(e);
		// A result without an alias takes the old node's alias; one with its own alias keeps it.
		return rewritten.alias == null ? named(rewritten, e) : rewritten;
	}

	private SqlExpression child(SqlExpression e) throws Exception { return (SqlExpression) rewriteChildren(e); }

	private static SqlExpression named(SqlExpression rebuilt, SqlExpression old)
	{
		rebuilt.alias = old.alias;
		return rebuilt;
	}

	/** Rewrites each clause of a statement, and of the queries inside it, with clause and statement set. */
	void rewrite(SqlStatement s) throws Exception
	{
		// Saved and restored at the end, so a nested query leaves the outer walk in its own
		// clause.
		SqlStatement outerStatement = statement;
		ClauseType outerClause = clause;
		statement = s;
		if (s instanceof CompoundSelect)
		{
			// Each side is rewritten as a statement of its own before the compound's WHERE and
			// ORDER BY.
			rewrite(((CompoundSelect) s).getLeft());
			rewrite(((CompoundSelect) s).getRight());
		}
		else if (s instanceof SelectStatement)
		{
			SelectStatement select = (SelectStatement) s;
			// Clause order is columns, FROM, GROUP BY, HAVING, then WHERE and ORDER BY below.
			clause = ClauseType.COLUMNS;
			for (int i = 0; i < select.getColumns().size(); i++) select.getColumns().set(i, child(select.getColumns().get(i)));
			clause = ClauseType.TABLE;
			table(select.getSource());
			clause = ClauseType.GROUPBY;
			for (int i = 0; i < select.getGroupBy().size(); i++) select.getGroupBy().set(i, child(select.getGroupBy().get(i)));
			clause = ClauseType.HAVING;
			if (select.getHaving() != null) select.setHaving((Condition) child(select.getHaving()));
		}
		// WHERE is rewritten for every kind of statement, not only SELECT.
		clause = ClauseType.CRITERIA;
		if (s.getWhere() != null) s.setWhere((Condition) child(s.getWhere()));
		if (s instanceof QueryStatement)
		{
			clause = ClauseType.ORDERBY;
			NodeList<OrderByItem> orderBy = ((QueryStatement) s).getOrderBy();
			// Every item is rebuilt with its direction kept, even when its expression is
			// unchanged.
			for (int i = 0; i < orderBy.size(); i++) orderBy.set(i, new OrderByItem(child(orderBy.get(i).getExpression()), orderBy.get(i).getDirection()));
		}
		statement = outerStatement;
		clause = outerClause;
	}

	/** The derived tables and join conditions of a FROM chain. */
	private void table(TableReference t) throws Exception
	{
		// Follows each join's right-hand table; nested groups recurse through table.
		for (; t != null; t = t.hasJoin() ? t.getJoin().getTable() : null)
		{
			if (t.getQuery() != null) rewrite(t.getQuery());
			table(t.getNested());
			// Join conditions are rewritten while clause is still TABLE.
			if (t.hasJoin() && t.getJoin().condition != null) t.getJoin().condition = (Condition) child(t.getJoin().condition);
		}
	}
}
