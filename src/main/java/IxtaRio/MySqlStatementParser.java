/*
 * Extends the generic visitor with MySQL syntax. visitNode turns @@ system variables and
 * POSITION(x IN expr) into function-call nodes, visitStatement picks a statement class from the
 * leading keyword, and formatStatement writes three statement kinds back to SQL through
 * StatementWriter. Both visit methods return null when the tokens do not match. The POSITION and
 * the CREATE, DROP and ALTER look-aheads first rewind the stream to where they began. One shared
 * instance is created on the first getInstance call.
 */
package IxtaRio;

/**
 * MySql implementation of {@code DefaultVisitor}.
 */
public final class MySqlStatementParser extends DefaultVisitor {
	//---Members---
	/**
	 * Lazily created singleton instance.
	 */
	private static MySqlStatementParser instance = null;

	/**
	 * Gets a singleton instance of the statement.
	 * @return	an instance.
	 */
	public static DefaultVisitor getInstance() {
		// Built on the first call and returned on every later one; the class holds no other
		// fields.
		if(MySqlStatementParser.instance == null) MySqlStatementParser.instance = new MySqlStatementParser();
		return MySqlStatementParser.instance;
	}

	@Override
	public SqlExpression visitNode(VisitContext stream) throws Exception {
		Token first = stream.current();
		// Handles system variables. Example: @@version gives name version and scope GLOBAL, while
		// @@SESSION followed by the separator and sql_mode gives name sql_mode and scope SESSION.
		// The call node receives the arguments name, then scope.
		if(first.isVariable() && first.text.startsWith("@@")) {
			String scope = "GLOBAL";
			String name = "";
			stream.next();
			if(first.is("@@SESSION") || first.is("@@GLOBAL")) {
				scope = first.text.substring(2);
				stream.expect(Token.SEPARATOR.text);
				name = stream.next().text;
			}
			else name = first.text.substring(2);
			NodeList<SqlExpression> args = new NodeList<SqlExpression>();
			args.add(new ConstantNode(ConstantType.STRING, name));
			args.add(new ConstantNode(ConstantType.STRING, scope));
			return new FunctionCall("MYSQL_SYSTEM_VARIABLE", first.text, args);
		}
		else if(first.is("POSITION") && first.type == TokenType.Identifier) {
			// The start position is saved so every failed check below can seek back and return
			// null, leaving the tokens unconsumed.
			int start = stream.position();
			NodeList<SqlExpression> args = new NodeList<SqlExpression>();
			stream.next();
			if(stream.current().type != TokenType.Open) {
				stream.seek(start);
				return null;
			}
			stream.next();
			Token arg0 = stream.current();
			SqlExpression posstr;
			// Only a string or number literal is accepted as the searched value; any other first
			// argument abandons the match.
			if(arg0.type == TokenType.Str) posstr = new ConstantNode(ConstantType.STRING, arg0.text);
			else if(arg0.type == TokenType.Number) posstr = new ConstantNode(ConstantType.NUMBER, arg0.text);
			else {
				stream.seek(start);
				return null;
			}
			args.add(posstr);
			stream.next();
			Token inKeyword = stream.current();
			if(!inKeyword.is("IN") || inKeyword.type != TokenType.Identifier) {
				stream.seek(start);
				return null;
			}
			stream.next();
			// The second argument may be any expression, and a missing closing parenthesis after
			// it also rewinds to the start.
			args.add(stream.parseExpression());
			if(stream.current().type != TokenType.Close) {
				stream.seek(start);
				return null;
			}
			stream.next();
			return new FunctionCall(first.text, args);
		}
		return null;
	}

	@Override
	public SqlStatement visitStatement(VisitContext stream) throws Exception{
		SqlStatement stm = null;
		Token leadStm = stream.current();
		if(leadStm.text.startsWith("@")) {
			stm = new UserVariableStatement(stream, this);
		}
		else if(leadStm.is("SHOW")) {
			stm = new ShowStatement(stream, this);
		}
		else if(leadStm.is("DESCRIBE") || leadStm.is("DESC") || leadStm.is("EXPLAIN")) {
			stm = new DescribeStatement(stream, this);
		}
		else if(leadStm.is("SET")) {
			stm = new SetStatement(stream, this);
		}
		else if(leadStm.is("USE")) {
			stm = new UseStatement(stream, this);
		}
		else if (leadStm.is("HELP")) {
			stm = new HelpStatement(stream, this);
		}
		else if(leadStm.is("CREATE")){
			// One-token look-ahead: the position is saved, the next token is checked and the
			// stream is rewound, then expect consumes CREATE so the statement class starts at USER
			// or DATABASE. Other CREATE forms leave the stream where it was and return null.
			int i = stream.position();
			stream.next();
			Token second = stream.current();
			if(second.is("USER")){
				stream.seek(i);
				stream.expect("CREATE");
				stm = new CreateUserStatement(stream);
			}
			else if(second.is("DATABASE")) {
				stream.seek(i);
				stream.expect("CREATE");
				stm = new CreateDatabaseStatement(stream);
			}
			else
				stream.seek(i);
		}
		else if(leadStm.is("DROP")){
			int i = stream.position();
			stream.next();
			if(stream.current().is("DATABASE")||stream.current().is("USER")){
				stream.seek(i);
				stream.expect("DROP");
				stm = new DropStatement(stream);
			}
			else
				stream.seek(i);
		}
		else if(leadStm.is("ALTER")){
			int i = stream.position();
			stream.next();
			if(stream.current().is("DATABASE")||stream.current().is("USER")){
				stream.seek(i);
				stream.expect("ALTER");
				stm = new AlterStatement(stream);
			}
			else
				stream.seek(i);
		}
		else if(leadStm.is("GRANT")){
			// GRANT and REVOKE drop their keyword with next rather than expect, so the leading
			// token is not checked a second time.
			stream.next();
			stm = new GrantStatement(stream);
		}
		else if(leadStm.is("REVOKE")){
			stream.next();
			// REVOKE is parsed like GRANT after its keyword is skipped.
			stm = new RevokeStatement(stream);
		}
		else if(isComment(leadStm)) {
			stm = new CommentStatement(leadStm.text);
		}
		else if(leadStm.is("LOCK") || leadStm.is("COMMIT") || leadStm.is("ROLLBACK") || leadStm.is("UNLOCK") || leadStm.is("BEGIN") || leadStm.is("END")) {
			//Skip the keyword and pass the rest through.
			stream.next();
			stm = new PassThroughStatement(stream, this);
		}
		else if(leadStm.is("START")) {
			//Skip "START" and the following token.
			stream.next();
			stream.next();
			stm = new PassThroughStatement(stream, this);
		}
		else if(leadStm.is("UPDATE")){
			stm = new UpdateStatement(stream, this);
			// Checked after the statement is parsed: a trailing LIMIT left unconsumed raises an
			// error instead of being ignored.
			if(stream.current().is("LIMIT"))
				throw new DriverException(Messages.format("The LIMIT clause for UPDATE is not supported."));
		}
		else if(leadStm.is("DELETE")){
			stm = new DeleteStatement(stream, this);
			// For DELETE, the LIMIT keyword and its single following token are consumed here and
			// are not passed to the statement.
			if(stream.current().is("LIMIT")) {
				stream.next();
				stream.next();//skip the word LIMIT and the following token.
			}
		}
		return stm;
	}

	@Override
	public String formatStatement(SqlStatement stm) throws Exception{
		// CREATE DATABASE, CREATE USER and ALTER statements are written by StatementWriter; every
		// other statement goes to the inherited formatter.
		if(stm instanceof CreateDatabaseStatement){
			StatementWriter sw = new StatementWriter();
			sw.load(stm);
			return sw.toSql();
		}
		if(stm instanceof CreateUserStatement){
			StatementWriter sw = new StatementWriter();
			sw.load(stm);
			return sw.toSql();
		}
		if (stm instanceof AlterStatement) {
			StatementWriter sw = new StatementWriter();
			sw.load(stm);
			return sw.toSql();
		}
		return super.formatStatement(stm);
	}
	
	private boolean isComment(Token leadStm) {
		// Only comment tokens whose text starts with an exclamation mark count as statements.
		return leadStm.type == TokenType.Comment && leadStm.text.startsWith("!");
	}
}
