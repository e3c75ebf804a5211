package IxtaRio;

/**
 * Default implementation for a visitor pattern.
 */
public abstract class DefaultVisitor
{
	//----------------------------------------------------------------------
	// General

	/**
	 * Default null implementation of statement visitor.
	 */
	public SqlStatement visitStatement(VisitContext context) throws Exception { return null; }

	/**
	 * Default null implementation of node visitor.
	 */
	public SqlNode visitNode(VisitContext context) throws Exception { return null; }

	/**
	 * Default implementation of rewriteNode (does nothing).
	 */
	public SqlNode rewriteNode(SqlNode node, VisitContext context) throws Exception { return node; }

    /**
     * Runs after a node has been visited. By default it returns null, not the node it was given.
     */
    public SqlNode visitNodeAfter(VisitContext context, SqlNode node) throws Exception { return null; }
    
	/**
	 * Default null implementation of statement formatting.
	 */
	public String formatStatement(SqlStatement node) throws Exception { return null; }

	/**
	 * Default null implementation of node formatting.
	 */
	public String formatNode(SqlNode node) throws Exception { return null; }

	//----------------------------------------------------------------------
	// Tree structure

	public String formatRoot(VisitContext context) throws Exception { return null; }

	/**
	 * The format hooks in this section return null unless a platform subclass overrides them.
	 */
	public String formatClause(Clause node) throws Exception { return null; }

	public String formatFunction(FunctionCall node) throws Exception { return null; }

	public String formatLiteral(ConstantNode node) throws Exception { return null; }

	public String formatClauseName(Clause node) throws Exception { return null; }

	public String formatIdentifier(IdentifierNode node) throws Exception { return null; }

	/**
	 * Defaults to the unqualified form and ignores the context, so overriding formatIdentifier
	 * alone also changes qualified names.
	 */
	public String formatQualifiedIdentifier(VisitContext context, IdentifierNode node) throws Exception {
		return formatIdentifier(node);
	}

	public String formatAlias(IdentifierNode node) throws Exception { return null; }

	public String formatPair(SqlNode left, SqlNode right) throws Exception { return null; }

    public String formatBlock(QueryStatement node) throws Exception { return null; }

    /**
     * Returns null unless overridden, like the other visit hooks.
     */
    public TableReference visitTable(VisitContext context) throws Exception {
        return null;
    }

    /**
     * Returns null unless overridden.
     */
    public String formatTable(TableReference node) throws Exception {
        return null;
    }

	//----------------------------------------------------------------------
	// Column/Table

	/**
	 * Visit a Column type and get column-specific info.
	 */
	public ColumnNode visitColumn(VisitContext context) throws Exception { return null; }

	/**
	 * Default null implementation of column node formatting.
	 */
	public String formatColumn(ColumnNode node) throws Exception { return null; }

	/**
	 * Format column name with other name (alias or table)
	 * 
	 * @param node					A column node to return name of
	 * @param columnName     the column name
	 * @param otherName			The other name (alias or table)
	 * @return							Fully qualified column name
	 */
	public String formatColumnWithPrefix(ColumnNode node, String columnName, String otherName) throws Exception { return null; }

	/**
	 * Format a name with a prefix and a postfix
	 * 
	 * @param name			name to format
	 * @param prefix			A name to prepend to the value. Could be null
	 * @param postfix   A name to append to the value. Could be null
	 * @return          Formated name
	 */
	public String formatQuoted(String name, String prefix, String postfix) throws Exception { return null; }
	
	/**
	 * Format a comma separated list of columns
	 * 
	 * @param ordering				Column information
	 * @return								Comma-separated list of columns in SQL
	 */
	public String formatColumnList(NodeList<ColumnNode> ordering) throws Exception { return null; }

	//----------------------------------------------------------------------
	// Join

	/**
	 * Visit a Join type and get join-specific info.
	 */
	public SqlNode visitJoin(VisitContext context) throws Exception { return null; }

	/**
	 * Format a join node.
	 */
	public String formatJoin(SqlNode node) throws Exception { return null; }

	//----------------------------------------------------------------------
	// Platform

	/**
	 * Returns the default context customization for this platform.
	 */
	public ContextSettings getDefaultContext() { return null; }

	/**
	 * Returns the default optimization level for this platform.
	 */
	public OptimizationLevel getDefaultLevel() { return OptimizationLevel.DEFAULT; }

	/**
	 * A hook for formatting string literals.
	 */
	public String formatString(String str) throws Exception { return null; }

    /**
	 * Format a specification of a key.
	 */
	public String formatKey(KeyNode node) throws Exception { return null; }
	
	/**
	 * Get a list of keywords in this platform.
	 */
	public String[] getKeywords() { return null; }

	//----------------------------------------------------------------------
	// Optimization

	/**
	 * Restructure the projection of a SELECT for optimizational purposes.
	 */
	public Clause visitProjection(VisitContext context) throws Exception
	{
		// No projection restructuring by default.
		return null;
	}
	
	/**
	 * Rewrite the SELECT to implement optimizational changes (returns the projection unchanged).
	 */
	public Clause rewriteSelect(SelectStatement node, VisitContext context, Clause proj) throws Exception
	{
		// Unlike most hooks, this returns its input, so a subclass that does not override it keeps
		// the projection unchanged.
		return proj;
	}
	
	/**
	 * Rewrite a relation node for optimizational purposes.
	 */
	public RelationNode visitRelation(VisitContext context, SqlNode node, QueryContext scope, SqlStatement current) throws Exception
	{
		// Returns null unless overridden. Scope and current are not used here.
		return null;
	}
	
	/**
	 * Format a statement as plain SQL text.
	 */
	public String formatStatementPlain(SqlStatement node)
	{
		// Returns null unless overridden. Unlike most hooks, it declares no exception.
		return null;
	}

	/**
	 * Format an option.
	 */
	public String formatOption(StatementOption option)
	{
		// Returns null unless overridden.
		return null;
	}

	/** 
	 * Visit a block node.
	 */
	public void visitBlock(VisitContext context, QueryStatement node) throws Exception
	{ }
	
	/**
	 * rewrite a clause to implement optimizational changes
	 */
	public Clause rewriteClause(Clause node, SelectStatement select, VisitContext context) throws Exception
	{
		// Returns null rather than the given clause, unlike rewriteSelect and rewriteNode, which
		// hand back their input.
		return null;
	}
	
	/**
	 * Format a function call.
	 */
	public String formatFunctionCall(FunctionCall node, Clause parent) throws Exception
	{
		// Returns null unless overridden. The parent clause is not used here.
		return null;
	}
	
	/**
	 * Converts the given statement into a node.
	 * 
	 * @param root root node
	 * @param node child node
	 * @return the converted node
	 * @throws Exception
	 */
	public static SqlNode convertStatement(VisitContext root, SqlStatement node) throws Exception 
	{
		// Static, so subclasses cannot override it. It always delegates to StatementUtils.toNode.
		return StatementUtils.toNode(root, node);
	}
}
