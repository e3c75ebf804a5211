/*
 * Tokenizes the whole SQL text once, in the constructor, into a list that always ends with an End
 * token, then parses by moving an index through that list. parseStatement is the entry point: it
 * notes where the statement begins, dispatches on the first keyword once the dialect declines, and
 * insists that nothing but comments and one ';' follow. Expressions descend by precedence, OR,
 * AND, NOT, predicate, additive, multiplicative, unary and primary, each level calling the next
 * tighter one. Statement classes such as UpdateStatement receive this object and drive it through
 * the same parse methods, and every `?` met on the way is appended to parameters.
 */
package IxtaRio;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The token stream over one SQL text, and the recursive-descent parser that reads statements from it. The dialect
 * is asked first at each statement (visitStatement) and at each primary expression (visitNode); it returns null,
 * with the stream where it was, to let the default parsing run.
 */
public class VisitContext
{
	/** Words that are never taken as an alias, and that names must be quoted to use. */
	static final Set<String> RESERVED = Set.of("SELECT", "FROM", "WHERE", "GROUP", "HAVING", "ORDER", "BY", "LIMIT",
			"OFFSET", "UNION", "ALL", "DISTINCT", "JOIN", "INNER", "LEFT", "RIGHT", "FULL", "OUTER", "CROSS", "NATURAL",
			"ON", "USING", "AS", "AND", "OR", "NOT", "IN", "IS", "LIKE", "BETWEEN", "NULL", "TRUE", "FALSE", "INTO",
			"VALUES", "SET", "WITH", "ASC", "DESC", "OVER");
	/**
	 * COMPARISONS and OPERATORS are parallel arrays matched by index, so both <> and != become
	 * NOT_EQUAL; an operator added to one needs its partner at the same index in the other.
	 */
	private static final String[] COMPARISONS = { "=", "<>", "!=", "<", "<=", ">", ">=" };
	private static final ComparisonOperator[] OPERATORS = { ComparisonOperator.EQUAL, ComparisonOperator.NOT_EQUAL,
			ComparisonOperator.NOT_EQUAL, ComparisonOperator.SMALLER, ComparisonOperator.SMALLER_EQUAL,
			ComparisonOperator.BIGGER, ComparisonOperator.BIGGER_EQUAL };

	final String sql;
	final DefaultVisitor dialect;
	/** The `?` markers in the order they appear. */
	final List<ConstantNode> parameters = new ArrayList<ConstantNode>();
	/**
	 * Filled once by scan; the last element is always the End token.
	 */
	private final List<Token> tokens = new ArrayList<Token>();
	private int index;
	/**
	 * Character offset where the current statement began, set by parseStatement and read by
	 * skipStatement.
	 */
	private int statementStart;

	/** A null dialect is the default one, which leaves all parsing to this class. */
	public VisitContext(String sql, DefaultVisitor dialect) throws DriverException
	{
		this.sql = sql;
		this.dialect = dialect != null ? dialect : new DefaultVisitor() { };
		// Tokenizing happens here, so an unterminated quote or block comment fails construction
		// with a DriverException before any parsing starts.
		scan();
	}

	//----------------------------------------------------------------------
	// Tokens

	private void scan() throws DriverException
	{
		// Each pass of the loop either skips a span (whitespace, a comment) or moves i past one
		// token and records it with its start offset, so every Token.pos points into sql.
		int n = sql.length();
		for (int i = 0; i < n; )
		{
			char c = sql.charAt(i);
			int start = i;
			TokenType type;
			String text = null;
			if (Character.isWhitespace(c)) { i++; continue; }
			if (sql.startsWith("--", i))
			{
				// A -- comment runs to the next newline, or to the end when there is none; the
				// newline itself is then skipped as whitespace.
				i = sql.indexOf('\n', i) < 0 ? n : sql.indexOf('\n', i);
				continue;
			}
			if (sql.startsWith("/*", i))
			{
				int end = sql.indexOf("*/", i + 2);
				if (end < 0) throw new DriverException("Unterminated comment at position " + (i + 1));
				if (sql.charAt(i + 2) == '!') tokens.add(new Token(sql.substring(i + 2, end), TokenType.Comment, i));
				i = end + 2;
				continue;
			}
			// Keywords and names alike become Identifier tokens; word also takes digits and $
			// after the first character.
			if (Character.isLetter(c) || c == '_') { i = word(i); type = TokenType.Identifier; }
			else if (Character.isDigit(c) || c == '.' && i + 1 < n && Character.isDigit(sql.charAt(i + 1)))
			{
				while (i < n && (Character.isDigit(sql.charAt(i)) || sql.charAt(i) == '.')) i++;
				// An exponent is read only when e is followed by a digit or a sign: 2e+5 steps
				// past e and + and then takes the 5, while 2ex stops after 2 and leaves ex to be
				// read as a name.
				if (i + 1 < n && (sql.charAt(i) == 'e' || sql.charAt(i) == 'E') && (Character.isDigit(sql.charAt(i + 1)) || "+-".indexOf(sql.charAt(i + 1)) >= 0))
					for (i += 2; i < n && Character.isDigit(sql.charAt(i)); ) i++;
				type = TokenType.Number;
			}
			else if (c == '@')
			{
				while (i < n && sql.charAt(i) == '@') i++;
				i = word(i);
				// A run of @ signs and the word after it form one Variable token with the signs
				// kept, so @v and @@v differ by text only, and a lone @ is a Variable with text @.
				type = TokenType.Variable;
			}
			else if ("'\"`[".indexOf(c) >= 0)
			{
				// A bracket closes with ], every other quote with itself.
				char close = c == '[' ? ']' : c;
				StringBuilder sb = new StringBuilder();
				for (i++; ; i++)
				{
					if (i >= n) throw new DriverException("Unterminated quote at position " + (start + 1));
					// a doubled quote stands for itself
					if (sql.charAt(i) == close && (c == '[' || i + 1 >= n || sql.charAt(i + 1) != close)) break;
					// A doubled closing quote skips its first character and keeps the second, so
					// 'it''s' yields it's; a bracketed name can't hold ], since its first ] always
					// ends it.
					if (sql.charAt(i) == close) i++;
					sb.append(sql.charAt(i));
				}
				i++;
				// Single quotes give a Str literal; double quotes, backticks and brackets give a
				// Quoted name; both carry their text without the quotes.
				type = c == '\'' ? TokenType.Str : TokenType.Quoted;
				text = sb.toString();
			}
			else if (c == '(' || c == ')') { i++; type = c == '(' ? TokenType.Open : TokenType.Close; }
			else if (i + 1 < n && Set.of("<=", ">=", "<>", "!=", "||", ":=").contains(sql.substring(i, i + 2))) { i += 2; type = TokenType.Symbol; }
			else { i++; type = "=<>+-*/%,.;?{}:".indexOf(c) >= 0 ? TokenType.Symbol : TokenType.Invalid; }
			// Characters outside the symbol set become Invalid tokens instead of failing here;
			// two-character operators such as <= are matched before the one-character fallback so
			// they stay whole; every kind but quoted ones keeps the raw slice from start to i.
			tokens.add(new Token(text != null ? text : sql.substring(start, i), type, start));
		}
		// The End token sits at offset n, so getPosition reports one past the length for it and
		// skipStatement's substring reaches the text's last character.
		tokens.add(new Token("", TokenType.End, n));
	}

	/**
	 * Returns the index just past a run of letters, digits, _ and $ starting at i; the run may be
	 * empty, returning i itself, as for an @ followed by a space.
	 */
	private int word(int i)
	{
		while (i < sql.length() && (Character.isLetterOrDigit(sql.charAt(i)) || sql.charAt(i) == '_' || sql.charAt(i) == '$')) i++;
		return i;
	}

	public Token current() { return tokens.get(index); }

	/**
	 * Not a lookahead: the same token current returns and next consumes; lookahead gives the ones
	 * after it.
	 */
	public Token peek() { return current(); }

	/** Consumes the current token and returns it. */
	public Token next()
	{
		Token t = current();
		// The index is held at the last entry, so once the text is used up next and current keep
		// returning End, and loops that stop at End terminate.
		if (index < tokens.size() - 1) index++;
		return t;
	}

	/**
	 * The token k places on from the current one, clamped to End; lookahead(0) is the current
	 * token.
	 */
	Token lookahead(int k) { return tokens.get(Math.min(index + k, tokens.size() - 1)); }

	/** The token index, for seek. */
	public int position() { return index; }

	/**
	 * Restoring a value saved from position undoes the next calls made since; any ? added to
	 * parameters meanwhile stays in the list.
	 */
	public void seek(int position) { index = position; }

	/** The 1-based character position of the current token, for messages. */
	public int getPosition() { return current().pos + 1; }

	/**
	 * Builds the exception without throwing it; callers throw what it returns.
	 */
	public DriverException error(String message) { return new DriverException(message); }

	DriverException unexpected(String wanted)
	{
		Token t = current();
		// The found part is the token's text in quotes, or the end for the End token, and the
		// position is 1-based.
		return error(Messages.format("Syntax error at position {0}: expected {1} but found {2}.", getPosition(), wanted,
				t.type == TokenType.End ? "the end" : "'" + t.text + "'"));
	}

	public Token expect(String text) throws DriverException
	{
		// Matching goes through Token.is, so case is ignored and a string or quoted name never
		// matches; the consumed token is returned non-null, which lets callers test expect(...) !=
		// null inside a condition.
		if (!current().is(text)) throw unexpected("'" + text + "'");
		return next();
	}

	boolean accept(String text)
	{
		// Consumes only on a match; otherwise the stream stays where it was.
		if (!current().is(text)) return false;
		next();
		return true;
	}

	/**
	 * Identifiers, keywords included, and quoted names count; string literals do not.
	 */
	static boolean isName(Token t) { return t.type == TokenType.Identifier || t.type == TokenType.Quoted; }

	String name() throws DriverException
	{
		// No RESERVED check here, so an unquoted keyword is accepted as a name.
		if (!isName(current())) throw unexpected("a name");
		return next().text;
	}

	/** Skips to the end of the statement and returns its text. */
	String skipStatement()
	{
		while (current().type != TokenType.End && !current().is(";")) next();
		// Stops at ';' or End without consuming it and returns the text from statementStart up to
		// that token's offset, trimmed.
		return sql.substring(statementStart, current().pos).trim();
	}

	//----------------------------------------------------------------------
	// Statements

	/** Parses one statement, with an optional ';', up to the end of the text. */
	public SqlStatement parseStatement() throws Exception
	{
		// Set before the dialect runs, so a dialect statement that calls skipStatement gets its
		// whole text.
		statementStart = current().pos;
		SqlStatement s = dialect.visitStatement(this);
		Token t = current();
		// The dialect made the statement, so the keyword checks below are skipped.
		if (s != null) { }
		else if (t.is("SELECT")) s = parseQuery();
		else if (t.is("INSERT")) s = new InsertStatement(this);
		else if (t.is("UPDATE")) s = new UpdateStatement(this, dialect);
		else if (t.is("DELETE")) s = new DeleteStatement(this, dialect);
		else if (t.is("EXEC") || t.is("EXECUTE") || t.is("CALL") || t.is("{")) s = new ExecStatement(this);
		else throw unexpected("a statement");
		// Every statement, dialect-made or not, gets the dialect.
		s.dialect = dialect;
		while (current().type == TokenType.Comment) next();
		accept(";");
		// Only one statement per text: after an optional ';' nothing may remain. For SELECT a FORM
		// t, FORM is read as an alias of a and this check fails at t, position 15.
		if (current().type != TokenType.End) throw unexpected("the end of the statement");
		return s;
	}

	/** SELECT ... {UNION [ALL] SELECT ...} [ORDER BY ...] [LIMIT n [OFFSET m] | LIMIT m, n] [OFFSET m] */
	public QueryStatement parseQuery() throws Exception
	{
		QueryStatement q = parseSelect();
		// Unions chain to the left: A UNION B UNION ALL C becomes (A UNION B) UNION ALL C, each
		// side a plain SELECT, so ORDER BY and LIMIT below apply to the whole chain.
		while (accept("UNION"))
		{
			CompoundSelect union = new CompoundSelect(q, null);
			union.setOperator(accept("ALL") ? SetOperator.UNION_ALL : SetOperator.UNION);
			union.setRight(parseSelect());
			q = union;
		}
		if (accept("ORDER"))
		{
			expect("BY");
			q.setOrderBy(parseOrderBy());
		}
		if (accept("LIMIT"))
		{
			// Limit values are read with parseAdditive, so arithmetic is allowed but comparisons
			// and AND are not.
			SqlExpression e = parseAdditive();
			if (accept(","))
			{
				// LIMIT m, n puts the first value in the offset: LIMIT 5, 10 gives offset 5 and
				// limit 10.
				q.setOffsetExpression(e);
				e = parseAdditive();
			}
			q.setLimitExpression(e);
		}
		// An OFFSET after LIMIT m, n replaces the offset set there.
		if (accept("OFFSET")) q.setOffsetExpression(parseAdditive());
		return q;
	}

	private SelectStatement parseSelect() throws Exception
	{
		expect("SELECT");
		SelectStatement s = new SelectStatement(null);
		s.distinct = accept("DISTINCT");
		// ALL is the default and is only skipped.
		if (!s.distinct) accept("ALL");
		do s.getColumns().add(parseSelectItem());
		while (accept(","));
		// FROM is only tested, not consumed; FromClause gets the stream with FROM still current.
		if (current().is("FROM"))
		{
			TableReference last = null;
			// Comma-separated FROM items are hung as COMMA joins on the end of the previous item's
			// join chain: FROM a JOIN b, c gives a, then JOIN b, then COMMA c attached to b.
			for (SqlNode item : new FromClause(this).items)
			{
				if (last == null) s.setSource((TableReference) item);
				else
				{
					while (last.join != null) last = last.join.getTable();
					last.join = new JoinClause(JoinType.COMMA, (TableReference) item);
				}
				last = (TableReference) item;
			}
		}
		if (accept("WHERE")) s.setWhere(parseCondition());
		if (accept("GROUP"))
		{
			expect("BY");
			NodeList<SqlExpression> groupBy = parseList();
			// expect returns a token or throws, so WITH must be followed by ROLLUP, and the flag
			// is true only when both are present.
			s.setGroupBy(groupBy, accept("WITH") && expect("ROLLUP") != null);
		}
		if (accept("HAVING")) s.setHaving(parseCondition());
		return s;
	}

	private SqlExpression parseSelectItem() throws Exception
	{
		if (accept("*")) return new AllColumnsItem(null);
		// Two tokens of lookahead pick out t.* before the general expression parser runs; the
		// name, the dot and the star are then consumed.
		if (isName(current()) && lookahead(1).is(".") && lookahead(2).is("*"))
		{
			TableReference table = new TableReference(next().text);
			next();
			next();
			return new AllColumnsItem(table);
		}
		SqlExpression e = parseExpression();
		String alias = parseAlias();
		if (alias != null) e.alias = alias;
		return e;
	}

	private String parseAlias() throws DriverException
	{
		Token t = current();
		if (accept("AS"))
		{
			if (!isName(current()) && current().type != TokenType.Str) throw unexpected("an alias");
			return next().text;
		}
		// Without AS, a quoted name or an unreserved identifier is the alias, so SELECT a b
		// aliases b while SELECT a FROM t leaves FROM alone; after AS a string is allowed too.
		return t.type == TokenType.Quoted || t.type == TokenType.Identifier && !RESERVED.contains(t.text.toUpperCase()) ? next().text : null;
	}

	NodeList<OrderByItem> parseOrderBy() throws Exception
	{
		NodeList<OrderByItem> items = new NodeList<OrderByItem>();
		do
		{
			SqlExpression e = parseExpression();
			SortDirection direction = accept("DESC") ? SortDirection.Desc : SortDirection.Asc;
			// DESC gives Desc; otherwise an optional ASC is consumed and the direction is Asc.
			if (direction == SortDirection.Asc) accept("ASC");
			items.add(new OrderByItem(e, direction));
		}
		while (accept(","));
		return items;
	}

	//----------------------------------------------------------------------
	// FROM

	/** One FROM item and the joins that follow it. */
	public TableReference parseTableReference() throws Exception
	{
		// Joins chain through each table's join field: in a JOIN b ON x JOIN c ON y the c join
		// hangs on b, as last moves to each newly joined table.
		TableReference first = parseTablePrimary(), last = first;
		for (JoinType type; (type = parseJoinType()) != null; last = last.join.getTable())
		{
			last.join = new JoinClause(type, parseTablePrimary());
			// With neither ON nor USING, the join keeps no condition.
			if (accept("ON")) last.join.condition = parseCondition();
			else if (accept("USING"))
			{
				expect("(");
				last.join.using = new NodeList<ColumnNode>();
				do last.join.using.add(new ColumnNode(null, name()));
				while (accept(","));
				expect(")");
			}
		}
		return first;
	}

	private JoinType parseJoinType() throws DriverException
	{
		Token t = current();
		// A bare JOIN means INNER; a word equal to a JoinType constant name, COMMA excepted, picks
		// that type instead.
		JoinType type = t.is("JOIN") ? JoinType.INNER : null;
		for (JoinType j : JoinType.values())
			if (j != JoinType.COMMA && t.is(j.name())) type = j;
		if (type == null) return null;
		// After a type word an optional OUTER is skipped and JOIN must follow, so LEFT OUTER JOIN
		// and LEFT JOIN read the same.
		if (!t.is("JOIN"))
		{
			next();
			accept("OUTER");
		}
		expect("JOIN");
		return type;
	}

	/** A table, a (SELECT ...) or a parenthesized join, with an optional alias. */
	TableReference parseTablePrimary() throws Exception
	{
		TableReference t;
		if (accept("("))
		{
			t = new TableReference(null);
			// Inside parentheses, SELECT starts a derived table and anything else a nested join;
			// the alias that follows belongs to the parenthesized item.
			if (current().is("SELECT")) t.query = parseQuery();
			else t.nested = parseTableReference();
			expect(")");
		}
		else t = parseTableName();
		// RESERVED holds the join and clause words, so they are never taken as a table alias here.
		t.alias = parseAlias();
		return t;
	}

	TableReference parseTableName() throws DriverException
	{
		TableReference t = new TableReference(name());
		// Each dot shifts the parts left: a.b.c ends as catalog a, schema b, name c; with more
		// than three parts the leftmost drop out.
		for (; accept("."); t.name = name())
		{
			t.catalog = t.schema;
			t.schema = t.name;
		}
		return t;
	}

	//----------------------------------------------------------------------
	// Expressions

	public SqlExpression parseExpression() throws Exception
	{
		// OR binds loosest; each side is an AND chain, and the chains group to the left.
		SqlExpression e = parseAnd();
		while (accept("OR")) e = new LogicalCondition(e, LogicalOperator.Or, parseAnd());
		return e;
	}

	/** An expression used as a condition; a bare value v stands for v IS TRUE. */
	Condition parseCondition() throws Exception
	{
		SqlExpression e = parseExpression();
		return e instanceof Condition ? (Condition) e : new ComparisonCondition(e, ComparisonOperator.IS, "IS", new ConstantNode(ConstantType.BOOLEAN, "TRUE"));
	}

	NodeList<SqlExpression> parseList() throws Exception
	{
		NodeList<SqlExpression> list = new NodeList<SqlExpression>();
		do list.add(parseExpression());
		while (accept(","));
		return list;
	}

	private SqlExpression parseAnd() throws Exception
	{
		SqlExpression e = parseNot();
		while (accept("AND")) e = new LogicalCondition(e, LogicalOperator.And, parseNot());
		return e;
	}

	private SqlExpression parseNot() throws Exception
	{
		// NOT applies to a whole predicate, so NOT a = b is NOT (a = b), and NOT NOT x nests two
		// NotPredicates.
		return accept("NOT") ? new NotPredicate(parseNot()) : parsePredicate();
	}

	/** Comparisons, [NOT] IN, [NOT] LIKE, [NOT] BETWEEN (as >= AND <=), IS [NOT] NULL/TRUE/FALSE. */
	private SqlExpression parsePredicate() throws Exception
	{
		SqlExpression left = parseAdditive();
		Token t = current();
		// Only Symbol tokens count, and the right side is additive, so comparisons don't chain: in
		// a = b = c the second = is left to the caller.
		for (int i = 0; i < COMPARISONS.length; i++)
			if (t.type == TokenType.Symbol && t.text.equals(COMPARISONS[i]))
			{
				next();
				return new ComparisonCondition(left, OPERATORS[i], t.text, parseAdditive());
			}
		if (accept("IS"))
		{
			boolean not = accept("NOT");
			Token v = current();
			if (!v.is("NULL") && !v.is("TRUE") && !v.is("FALSE")) throw unexpected("NULL, TRUE or FALSE");
			next();
			// The value is kept uppercased, NULL as a NULL constant and TRUE or FALSE as BOOLEAN.
			ConstantNode value = new ConstantNode(v.is("NULL") ? ConstantType.NULL : ConstantType.BOOLEAN, v.text.toUpperCase());
			return new ComparisonCondition(left, not ? ComparisonOperator.IS_NOT : ComparisonOperator.IS, not ? "IS NOT" : "IS", value);
		}
		// This NOT is the infix one of NOT IN, NOT LIKE or NOT BETWEEN; a leading NOT was already
		// taken by parseNot.
		boolean not = accept("NOT");
		SqlExpression e;
		if (accept("IN"))
		{
			expect("(");
			// The list holds full expressions; a SELECT inside makes a subquery instead.
			SqlExpression right = current().is("SELECT") ? new SubqueryExpression(parseQuery()) : new ExpressionList(parseList());
			expect(")");
			return new ComparisonCondition(left, not ? ComparisonOperator.NOT_IN : ComparisonOperator.IN, not ? "NOT IN" : "IN", right);
		}
		if (accept("LIKE")) e = new ComparisonCondition(left, ComparisonOperator.LIKE, "LIKE", parseAdditive());
		else if (accept("BETWEEN"))
		{
			SqlExpression low = parseAdditive();
			// This AND is consumed by expect, which works because low was read with parseAdditive;
			// x BETWEEN 1 AND 5 becomes x >= 1 AND x <= 5, with the same left node in both
			// comparisons.
			expect("AND");
			e = new LogicalCondition(new ComparisonCondition(left, ComparisonOperator.BIGGER_EQUAL, ">=", low), LogicalOperator.And,
					new ComparisonCondition(left, ComparisonOperator.SMALLER_EQUAL, "<=", parseAdditive()));
		}
		else if (not) throw unexpected("IN, LIKE or BETWEEN");
		else return left;
		// NOT LIKE and NOT BETWEEN wrap the predicate in NotPredicate, while NOT IN has its own
		// operator.
		return not ? new NotPredicate(e) : e;
	}

	private SqlExpression parseAdditive() throws Exception
	{
		SqlExpression e = parseTerm();
		while (current().is("+") || current().is("-") || current().is("||")) e = new OperatorExpression(e, next().text, parseTerm());
		return e;
	}

	private SqlExpression parseTerm() throws Exception
	{
		SqlExpression e = parseUnary();
		while (current().is("*") || current().is("/") || current().is("%")) e = new OperatorExpression(e, next().text, parseUnary());
		return e;
	}

	private SqlExpression parseUnary() throws Exception
	{
		if (accept("+")) return parseUnary();
		if (!accept("-")) return parsePrimary();
		SqlExpression e = parseUnary();
		// A minus before a numeric literal folds into it, so -5 is the NUMBER constant -5; other
		// operands get an OperatorExpression with no left side.
		if (e instanceof ConstantNode && ((ConstantNode) e).getType() == ConstantType.NUMBER)
			return new ConstantNode(ConstantType.NUMBER, "-" + ((ConstantNode) e).getValue());
		return new OperatorExpression(null, "-", e);
	}

	/** Literals, `?`, variables, names, function calls, (expression), (list) and (SELECT ...). */
	SqlExpression parsePrimary() throws Exception
	{
		SqlNode hooked = dialect.visitNode(this);
		// A dialect node is cast to SqlExpression, so a hook must return one here.
		if (hooked != null) return (SqlExpression) hooked;
		Token t = current();
		if (t.type == TokenType.Str || t.type == TokenType.Number)
		{
			next();
			return new ConstantNode(t.type == TokenType.Str ? ConstantType.STRING : ConstantType.NUMBER, t.text);
		}
		if (t.type == TokenType.Variable)
		{
			next();
			// A variable becomes a column with no table whose name keeps the @ signs.
			return new ColumnNode(null, t.text);
		}
		if (accept("?"))
		{
			ConstantNode p = new ConstantNode(ConstantType.PARAMETER, "?");
			// Parameters are recorded in order of appearance, so the nth ? is parameters.get(n -
			// 1).
			parameters.add(p);
			return p;
		}
		if (accept("("))
		{
			SqlExpression e = current().is("SELECT") ? new SubqueryExpression(parseQuery()) : parseExpression();
			// A comma after the first item makes a row value: (a, b) is an ExpressionList of a and
			// b.
			if (accept(","))
			{
				NodeList<SqlExpression> list = parseList();
				list.add(0, e);
				e = new ExpressionList(list);
			}
			expect(")");
			return e;
		}
		if (t.is("NULL") || t.is("TRUE") || t.is("FALSE"))
		{
			next();
			return new ConstantNode(t.is("NULL") ? ConstantType.NULL : ConstantType.BOOLEAN, t.text.toUpperCase());
		}
		// Only an unquoted name directly followed by ( is a function call.
		if (t.type == TokenType.Identifier && lookahead(1).type == TokenType.Open) return parseFunction();
		// Unquoted reserved words can't be names, but the same word in quotes can.
		if (!isName(t) || RESERVED.contains(t.text.toUpperCase()) && t.type == TokenType.Identifier) throw unexpected("an expression");
		List<String> parts = new ArrayList<String>();
		do parts.add(name());
		while (accept("."));
		// The last part is the column and the rest, joined by dots, the table: s.t.c gives table
		// s.t and column c.
		String column = parts.remove(parts.size() - 1);
		return new ColumnNode(parts.isEmpty() ? null : String.join(".", parts), column);
	}

	private FunctionCall parseFunction() throws Exception
	{
		String name = next().text;
		expect("(");
		NodeList<SqlExpression> args = new NodeList<SqlExpression>();
		if (name.equalsIgnoreCase("TRIM") && !current().is(")"))
		{
			// TRIM([LEADING|TRAILING|BOTH] [chars] FROM s) and TRIM(s) become TRIM(mode, [chars,] s), as TrimFunction reads them
			boolean mode = current().is("LEADING") || current().is("TRAILING") || current().is("BOTH");
			// The mode is always the first argument, BOTH when none is written: TRIM(LEADING 'x'
			// FROM s) gives LEADING, 'x', s, and TRIM(s) gives BOTH, s; TRIM() takes the general
			// path.
			args.add(new ConstantNode(ConstantType.STRING, mode ? next().text.toUpperCase() : "BOTH"));
			if (!current().is("FROM")) args.add(parseExpression());
			if (accept("FROM")) args.add(parseExpression());
			expect(")");
			return new FunctionCall(name, args);
		}
		// DISTINCT is noted before the arguments, as in COUNT(DISTINCT x); a lone * becomes an
		// all-columns argument.
		boolean distinct = accept("DISTINCT");
		if (accept("*")) args.add(new AllColumnsItem(null));
		else if (name.equalsIgnoreCase("POSITION") && !current().is(")"))
		{
			// POSITION(sub IN str) has the arguments of POSITION(sub, str)
			args.add(parseAdditive());
			// The operands are read with parseAdditive so that IN isn't taken as an IN predicate;
			// a comma works as well.
			if (!accept("IN")) expect(",");
			args.add(parseAdditive());
		}
		else if (!current().is(")")) args = parseList();
		expect(")");
		WindowSpec window = null;
		if (accept("OVER"))
		{
			expect("(");
			window = new WindowSpec();
			if (accept("PARTITION") && expect("BY") != null) window.partitionBy = parseList();
			if (accept("ORDER") && expect("BY") != null) window.orderBy = parseOrderBy();
			int from = current().pos;
			while (current().type != TokenType.End && !current().is(")")) next();
			// After PARTITION BY and ORDER BY, the tokens up to the next ) are kept as raw frame
			// text cut from sql by offsets, e.g. ROWS BETWEEN 1 PRECEDING AND CURRENT ROW; when
			// nothing is there, frame stays null.
			if (current().pos > from) window.frame = sql.substring(from, current().pos).trim();
			expect(")");
		}
		// No alias is given here, and the window is null without OVER.
		FunctionCall f = new FunctionCall(name, null, args, window);
		f.distinct = distinct;
		return f;
	}
}
