/*
 * Tests ParsedStatement by parsing SQL and printing the tree back, comparing against the normal
 * form the printer writes. print uses the default parser, selected by a null dialect, and mysql
 * passes the MySQL statement parser to reach its extra statements. Other cases bind parameters,
 * read statement types and table names, and check that syntax errors report a 1-based character
 * position.
 */
package IxtaRio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Parse, then print: each form prints back as equivalent SQL. */
class SqlParserTest
{
	/**
	 * A null parser selects the default dialect; toString prints the whole parsed statement.
	 */
	private static String print(String sql) throws SQLException { return ParsedStatement.parse(sql, null).toString(); }

	/**
	 * Parses with the MySQL dialect and returns the statement tree rather than its text.
	 */
	private static SqlStatement mysql(String sql) throws SQLException
	{
		return ParsedStatement.parse(sql, MySqlStatementParser.getInstance()).getStatement();
	}

	@Test
	void selectForms() throws SQLException
	{
		// Printing adds AS to bare aliases, upper-cases keywords and puts a space after each comma
		// in lists.
		assertEquals("SELECT DISTINCT p.*, title AS t, count(*) AS n FROM wp.posts AS p WHERE status IN ('publish', 'draft') AND NOT (id = 3 OR title LIKE 'a%')",
				print("select distinct p.*, title t, count(*) as n from wp.posts p where status in ('publish','draft') and not (id = 3 or title like 'a%')"));
		// A plain JOIN prints as INNER JOIN and LEFT OUTER JOIN as LEFT JOIN; a parenthesised join
		// stays grouped.
		assertEquals("SELECT * FROM posts AS p INNER JOIN users AS u ON p.author = u.id LEFT JOIN (SELECT id FROM tags) AS t USING (id), terms CROSS JOIN (a FULL JOIN b ON a.x = b.x)",
				print("SELECT * FROM posts p JOIN users u ON p.author = u.id LEFT OUTER JOIN (SELECT id FROM tags) t USING (id), terms CROSS JOIN (a FULL JOIN b ON a.x = b.x)"));
		// BETWEEN prints as two comparisons joined by AND; the MySQL form LIMIT 20, 10 (offset
		// first) becomes LIMIT 10 OFFSET 20; the default ASC and the trailing semicolon are
		// dropped.
		assertEquals("SELECT author, ROW_NUMBER() OVER (PARTITION BY author ORDER BY date DESC) FROM posts WHERE date >= '2024-01-01' AND date <= '2024-02-01' AND sticky IS NOT NULL"
				+ " GROUP BY author WITH ROLLUP HAVING COUNT(DISTINCT id) > 1 ORDER BY author DESC, 2 LIMIT 10 OFFSET 20",
				print("SELECT author, ROW_NUMBER() OVER (PARTITION BY author ORDER BY date DESC) FROM posts WHERE date BETWEEN '2024-01-01' AND '2024-02-01' AND sticky IS NOT NULL"
				+ " GROUP BY author WITH ROLLUP HAVING COUNT(DISTINCT id) > 1 ORDER BY author DESC, 2 ASC LIMIT 20, 10;"));
		// Parentheses are kept only where needed for precedence, a bare boolean column in WHERE
		// prints as IS TRUE, and doubled quotes inside a string survive the round trip.
		assertEquals("SELECT (a + b) * -2, a - (b - c), 'it''s' || \"from\" FROM t WHERE flag IS TRUE",
				print("SELECT (a + b) * -2, a - (b - c), 'it''s' || \"from\" FROM t WHERE flag"));
		// This form is already normal, so it must print back unchanged, nested UNION ALL included.
		String union = "SELECT id FROM posts WHERE author IN (SELECT id FROM u UNION ALL SELECT id FROM v) UNION SELECT id FROM pages ORDER BY id LIMIT 5";
		assertEquals(union, print(union));
	}

	@Test
	void insertUpdateDeleteWithParameters() throws SQLException
	{
		ParsedStatement insert = ParsedStatement.parse("INSERT INTO posts (title, status, sticky) VALUES (?, ?, ?)", null);
		// Binding inlines the values: quotes in a string are doubled, null becomes NULL and true
		// becomes TRUE.
		insert.bind(Arrays.asList("It's", null, true));
		assertEquals(StatementType.INSERT, insert.getType());
		assertEquals("INSERT INTO posts (title, status, sticky) VALUES ('It''s', NULL, TRUE)", insert.toString());
		assertEquals("status", ((InsertStatement) insert.getStatement()).getColumns().get(1).getName());

		ParsedStatement update = ParsedStatement.parse("UPDATE posts SET title = 'x', menu_order = menu_order + 1 WHERE id = ?", null);
		update.bind(Arrays.asList(5));
		assertEquals("UPDATE posts SET title = 'x', menu_order = menu_order + 1 WHERE id = 5", update.toString());
		assertEquals("posts", update.getStatement().getTableName());

		assertEquals("DELETE FROM comments WHERE post NOT IN (1, 2)", print("delete from comments where post not in (1, 2)"));
	}

	@Test
	void procedureCalls() throws SQLException
	{
		// EXEC takes named arguments with or without @; the printed form drops the @ prefix.
		ParsedStatement exec = ParsedStatement.parse("EXEC CreateMedia FileLocation = 'C:\\a.png', @Title = ?", null);
		assertEquals(StatementType.EXECUTE, exec.getType());
		assertEquals("CreateMedia", exec.getStatement().getTableName());
		assertEquals("EXEC CreateMedia FileLocation = 'C:\\a.png', Title = ?", exec.toString());
		// The JDBC call escape in braces prints as a plain CALL statement.
		assertEquals("CALL GetOAuthAuthorizationURL(?, 'x')", print("{call GetOAuthAuthorizationURL(?, 'x')}"));
		// The return-value placeholder before "= call" counts as a parameter, making two.
		assertEquals(2, ParsedStatement.parse("{? = call f(?)}", null).getParameters().size());
	}

	@Test
	void mySqlDialect() throws SQLException
	{
		assertInstanceOf(ShowStatement.class, mysql("SHOW TABLES"));
		assertInstanceOf(UseStatement.class, mysql("USE wp"));
		assertEquals("SET @a = 1", mysql("SET @a = 1").toString());
		assertEquals("CREATE USER IF NOT EXISTS 'u'@'h' IDENTIFIED BY 'p'", mysql("CREATE USER IF NOT EXISTS 'u'@'h' IDENTIFIED BY 'p'").toString());
		assertEquals("CREATE USER 'bob'@'localhost' IDENTIFIED BY 'x'", mysql("CREATE USER bob@localhost IDENTIFIED BY 'x'").toString());
		assertInstanceOf(GrantStatement.class, mysql("GRANT SELECT ON wp.* TO 'u'@'%'"));
		assertEquals("REVOKE SELECT ON *.* FROM bob", mysql("REVOKE SELECT ON *.* FROM bob").toString());
		// A MySQL conditional comment standing alone parses as a comment statement rather than the
		// SET inside it.
		assertInstanceOf(CommentStatement.class, mysql("/*!40101 SET NAMES utf8 */;"));
		// @@name becomes a function call with GLOBAL scope when none is given, an explicit SESSION
		// scope is kept, and the unaliased variable is aliased with its own text. POSITION(x IN y)
		// prints as a two-argument call.
		assertEquals("SELECT MYSQL_SYSTEM_VARIABLE('version', 'GLOBAL') AS \"@@version\", MYSQL_SYSTEM_VARIABLE('sql_mode', 'SESSION') AS m, POSITION('a', title) FROM posts",
				mysql("SELECT @@version, @@SESSION.sql_mode m, POSITION('a' IN title) FROM posts").toString());
		// The MySQL parser accepts LIMIT on DELETE but drops it, while LIMIT on UPDATE is refused.
		assertEquals("DELETE FROM posts WHERE id = 1", mysql("DELETE FROM posts WHERE id = 1 LIMIT 1").toString());
		assertThrows(SQLException.class, () -> mysql("UPDATE posts SET title = 'a' WHERE id = 1 LIMIT 1"));
	}

	@Test
	void syntaxErrorNamesThePosition()
	{
		SQLException e = assertThrows(DriverException.class, () -> print("SELECT id FROM posts WHERE"));
		// The statement is 26 characters long, so position 27 is just past its end, where an
		// expression is missing.
		assertTrue(e.getMessage().contains("position 27"), e.getMessage());
		e = assertThrows(DriverException.class, () -> mysql("CREATE USER IF NOT EXISTS # IDENTIFIED BY 'p'"));
		// Position 27 is the 1-based offset of the # token.
		assertTrue(e.getMessage().contains("Unknown token # encountered during parsing at position 27"), e.getMessage());
	}
}
