/*
 * Checks the SQL rewrites that Connection.nativeSQL shows and the rows the engine returns for
 * joins, unions, grouping, subqueries, conditions, select lists, functions and errors, against the
 * local WordPress site. Most checks pair the rewritten text with a run of the same query, showing
 * both the text a rewrite produces and that the rows stay right. Expected rows rely on the site's
 * data as the assertions state it: posts from Id 4, posts 13 and 23 by Ann Author, drafts 124 and
 * 125, and comments 2 to 4 on post 4.
 */
package IxtaRio;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.sql.*;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static IxtaRio.WordPressSelectTest.connect;
import static org.junit.jupiter.api.Assertions.*;

/** The rewriting passes, and the joins, unions, groups and subqueries the engine runs, against the local WordPress. */
class WordPressRewriteTest {
    @BeforeAll
    static void readSite() throws Exception {
        WordPressSelectTest.readSite();
    }

    /**
     * Collects each row as a list of getObject values and closes the result set. Lists compare by
     * value, so expected rows can be written as List.of, but a row with a null must use
     * Arrays.asList because List.of refuses null.
     */
    static List<List<Object>> rows(Connection c, String sql) throws SQLException {
        List<List<Object>> rows = new ArrayList<List<Object>>();
        try (ResultSet rs = c.createStatement().executeQuery(sql)) {
            while (rs.next()) {
                List<Object> row = new ArrayList<Object>();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) row.add(rs.getObject(i));
                rows.add(row);
            }
        }
        return rows;
    }

    static int count(Connection c, String table) throws SQLException {
        // Takes the first cell of SELECT COUNT(*) and casts it through Number, so any numeric type
        // the driver returns works.
        return ((Number) rows(c, "SELECT COUNT(*) FROM " + table).get(0).get(0)).intValue();
    }

    @Test
    void joins() throws SQLException {
        try (Connection c = connect()) {
            // The counts are read live, so the size checks below hold for however many rows the
            // site has.
            int posts = count(c, "Posts"), users = count(c, "Users"), comments = count(c, "Comments");
            // The inner join keeps every post, because each post's Author is a user.
            List<List<Object>> inner = rows(c, "SELECT p.Id, u.Name FROM Posts p JOIN Users u ON p.Author = u.Id");
            assertEquals(posts, inner.size());
            assertTrue(inner.contains(List.of(13, "Ann Author")) && inner.contains(List.of(4, "admin")));
            // Users without posts stay, once each, on the LEFT and on the RIGHT side alike (only two users have posts).
            List<List<Object>> left = rows(c, "SELECT u.Name, p.Id FROM Users u LEFT JOIN Posts p ON p.Author = u.Id");
            // A row for each post plus one for each user without posts, and only two users have
            // posts: with 120 posts and 5 users that is 120 + 5 - 2 = 123 rows.
            assertEquals(posts + users - 2, left.size());
            // Compared as sets, because LEFT and RIGHT may return the rows in a different order.
            assertEquals(new HashSet<>(left), new HashSet<>(rows(c, "SELECT u.Name, p.Id FROM Posts p RIGHT JOIN Users u ON p.Author = u.Id")));
            // A cross join returns every pairing, so its size is the product of the two counts.
            assertEquals(count(c, "Categories") * count(c, "Tags"), rows(c, "SELECT * FROM Categories CROSS JOIN Tags").size());

            // ImplicitJoinVisitor: the comma join becomes an inner join, the WHERE condition that joins the tables its ON.
            String comma = "SELECT p.Id, u.Name FROM Posts p, Users u WHERE p.Author = u.Id AND p.Id < 20";
            // p.Id < 20 stays in WHERE because it refers to one table only; only the condition
            // linking the two tables moves into ON.
            assertEquals("SELECT p.Id, u.Name FROM Posts AS p INNER JOIN Users AS u ON p.Author = u.Id WHERE p.Id < 20", c.nativeSQL(comma));
            assertEquals(rows(c, "SELECT p.Id, u.Name FROM Posts p JOIN Users u ON p.Author = u.Id WHERE p.Id < 20"), rows(c, comma));
            // FullJoinRewriter: the union of the LEFT and the RIGHT join gives each comment and each user once.
            String full = "SELECT c.Id, u.Name FROM Comments c FULL JOIN Users u ON c.Author = u.Id";
            assertTrue(c.nativeSQL(full).startsWith("SELECT q0.* FROM (SELECT c.Id, u.Name FROM Comments AS c LEFT JOIN Users AS u ON c.Author = u.Id UNION SELECT"));
            List<List<Object>> both = rows(c, full);
            // The sum of comments and users means no comment's Author matches a user, so each row
            // of either side appears once with nulls on the other side.
            assertEquals(comments + users, both.size());
            assertTrue(both.contains(java.util.Arrays.asList(2, null)) && both.contains(java.util.Arrays.asList(null, "Ann Author")));
            // The two sides share the column name Id: the derived table of the FULL JOIN keeps both, as the LEFT JOIN does.
            String ids = "SELECT p.Id, c.Id FROM Posts p %s JOIN Comments c ON c.Post = p.Id WHERE p.Id < 7";
            List<List<Object>> fullIds = rows(c, String.format(ids, "FULL OUTER"));
            // Post 4 pairs with comment 2.
            assertTrue(fullIds.contains(List.of(4, 2)));
            // The WHERE on p.Id removes the rows that FULL adds for comments without a matching
            // post, because their p.Id is null, so the set equals the LEFT join's.
            assertEquals(new HashSet<>(rows(c, String.format(ids, "LEFT"))), new HashSet<>(fullIds));
            // NestedJoinOperator flattens the parenthesized join; JoinCriteriaPropagator carries p.Author = 1 over to u.Id.
            String nested = "SELECT c.Id, u.Name FROM (Posts p JOIN Users u ON p.Author = u.Id) JOIN Comments c ON c.Post = p.Id WHERE p.Author = 1";
            assertEquals("SELECT c.Id, u.Name FROM Posts AS p INNER JOIN Users AS u ON p.Author = u.Id INNER JOIN Comments AS c ON c.Post = p.Id"
                    + " WHERE p.Author = 1 AND u.Id = 1", c.nativeSQL(nested));
            // Comments 2, 3 and 4 are on admin's post, sorted by comment Id.
            assertEquals(List.of(List.of(2, "admin"), List.of(3, "admin"), List.of(4, "admin")), rows(c, nested + " ORDER BY c.Id"));
            String outer = "SELECT p.Id FROM (Posts p LEFT JOIN Users u ON p.Author = u.Id) WHERE p.Id < 6 ORDER BY p.Id";
            // The parentheses around an outer join are dropped too, and the query keeps its WHERE
            // and ORDER BY.
            assertEquals("SELECT p.Id FROM Posts AS p LEFT JOIN Users AS u ON p.Author = u.Id WHERE p.Id < 6 ORDER BY p.Id", c.nativeSQL(outer));
            assertEquals(List.of(List.of(4), List.of(5)), rows(c, outer));
        }
    }

    @Test
    void unionsGroupsAndSubqueries() throws SQLException {
        try (Connection c = connect()) {
            // UNION drops the duplicates 4 and 5, and ORDER BY sorts the combined result.
            assertEquals(List.of(List.of(4), List.of(5), List.of(6)), rows(c, "SELECT Id FROM Posts WHERE Id < 6 UNION SELECT Id FROM Posts WHERE Id < 7 ORDER BY Id"));
            // UNION ALL keeps the duplicates: 2 rows plus 3 rows make 5.
            assertEquals(5, rows(c, "SELECT Id FROM Posts WHERE Id < 6 UNION ALL SELECT Id FROM Posts WHERE Id < 7").size());
            List<List<Object>> groups = rows(c, "SELECT Author, COUNT(*), MIN(Id) FROM Posts GROUP BY Author HAVING COUNT(*) < 20");
            // Only author 2 has fewer than 20 posts. The group row holds the author as the string
            // "2", that author's post count and 13 as the lowest Id.
            assertEquals(List.of(List.of("2", rows(c, "SELECT Id FROM Posts WHERE Author = 2").size(), 13)), groups);
            // The derived table passes through only the draft posts, 124 and 125.
            assertEquals(List.of(List.of(124), List.of(125)), rows(c, "SELECT d.Id FROM (SELECT Id, Status FROM Posts WHERE Status = 'draft') d ORDER BY d.Id"));
            assertEquals(List.of(List.of("draft"), List.of("publish")), rows(c, "SELECT DISTINCT Status FROM Posts ORDER BY Status"));
            // DistinctRemovalVisitor: Id is the key of Posts, so its rows are unique without DISTINCT.
            assertEquals("SELECT Id, Status FROM Posts WHERE Status = 'draft'", c.nativeSQL("SELECT DISTINCT Id, Status FROM Posts WHERE Status = 'draft'"));

            // InPredicateSimplifier: Id IN (all the Ids of Posts) holds for every post whose Id is not null.
            String same = "SELECT Id FROM Posts WHERE Id IN (SELECT Id FROM Posts) AND Status = 'publish'";
            assertEquals("SELECT Id FROM Posts WHERE Id IS NOT NULL AND Status = 'publish'", c.nativeSQL(same));
            // The rewritten query must return the same rows as the plain filter on Status.
            assertEquals(rows(c, "SELECT Id FROM Posts WHERE Status = 'publish'"), rows(c, same));
            assertEquals(List.of(), rows(c, "SELECT Id FROM Users WHERE Author IN (SELECT Author FROM Users)")); // Author is null for each user
            String having = "SELECT Id FROM Posts WHERE Author IN (SELECT Author FROM Posts GROUP BY Author HAVING COUNT(*) < 20)";
            // The grouped subquery yields only author 2, so the result is that author's posts.
            assertEquals(rows(c, "SELECT Id FROM Posts WHERE Author = 2"), rows(c, having));
            // SemiAntiJoinInOperator: the IN subquery becomes a join with its distinct values, read once.
            String in = "SELECT Id FROM Posts WHERE Author IN (SELECT Id FROM Users WHERE Name = 'Ann Author') AND Id < 30";
            assertEquals("SELECT Id FROM Posts INNER JOIN (SELECT DISTINCT Id AS sj0 FROM Users WHERE Name = 'Ann Author') AS sj0 ON Author = sj0.sj0"
                    + " WHERE Id < 30", c.nativeSQL(in));
            // Ann Author's posts below Id 30 are 13 and 23.
            assertEquals(List.of(List.of(13), List.of(23)), rows(c, in + " ORDER BY Id"));
        }
    }

    @Test
    void conditions() throws SQLException {
        try (Connection c = connect()) {
            // AliasResolver (PredicateRewriter): a bare boolean operand of AND/OR is compared with TRUE.
            String sticky = "SELECT Id FROM Posts WHERE Sticky OR Id = 4";
            assertEquals("SELECT Id FROM Posts WHERE Sticky IS TRUE OR Id = 4", c.nativeSQL(sticky));
            assertEquals(List.of(List.of(4)), rows(c, sticky));
            // NOT is kept around the TRUE test in parentheses, so it applies to Sticky alone and
            // not to the AND.
            assertEquals("SELECT Id FROM Posts WHERE NOT (Sticky IS TRUE) AND Id < 6", c.nativeSQL("SELECT Id FROM Posts WHERE NOT Sticky AND Id < 6"));
            // TableauOperatorVisitor takes NOT into the comparison.
            String not = "SELECT Id FROM Posts WHERE NOT (Status = 'publish') ORDER BY Id";
            // NOT over a single equality becomes <>, which leaves only the drafts 124 and 125.
            assertEquals("SELECT Id FROM Posts WHERE Status <> 'publish' ORDER BY Id", c.nativeSQL(not));
            assertEquals(List.of(List.of(124), List.of(125)), rows(c, not));
        }
    }

    @Test
    void selectList() throws SQLException {
        try (Connection c = connect()) {
            // ExpandAsteriskVisitor: * is each table's columns, named with the table.
            String star = "SELECT * FROM Comments c JOIN Posts p ON c.Post = p.Id WHERE c.Id = 2";
            // The expansion lists each column with its table's alias, Comments' columns first.
            assertTrue(c.nativeSQL(star).startsWith("SELECT c.Author, c.AuthorName, "), c.nativeSQL(star));
            // The joined * must return as many columns as the two tables' own SELECT * put
            // together.
            int columns = c.createStatement().executeQuery("SELECT * FROM Comments").getMetaData().getColumnCount()
                    + c.createStatement().executeQuery("SELECT * FROM Posts LIMIT 1").getMetaData().getColumnCount();
            try (ResultSet rs = c.createStatement().executeQuery(star)) {
                assertEquals(columns, rs.getMetaData().getColumnCount());
                assertTrue(rs.next());
                // Column labels are unqualified, so "Post" reads c.Post, which is 4 for comment 2.
                assertEquals(4, rs.getObject("Post"));
            }
            // FormulaAliasHandler names the computed column.
            try (ResultSet rs = c.createStatement().executeQuery("SELECT Id, Id + 1 FROM Posts WHERE Id = 4")) {
                // A computed column without an alias is labelled with its expression text.
                assertEquals("Id + 1", rs.getMetaData().getColumnLabel(2));
                assertTrue(rs.next());
                assertEquals(5, rs.getInt(2));
            }
            // The alias is quoted because it contains spaces and a plus sign.
            assertEquals("SELECT Id, Id + 1 AS \"Id + 1\" FROM Posts WHERE Id = 4", c.nativeSQL("SELECT Id, Id + 1 FROM Posts WHERE Id = 4"));
            // OffsetNormalizingVisitor: LIMIT 1 + 1 is LIMIT 2, OFFSET 0 goes.
            String limit = "SELECT Id FROM Posts WHERE Status = 'publish' ORDER BY Id LIMIT 1 + 1 OFFSET 0";
            // The constant expression 1 + 1 is folded to 2, and the OFFSET of 0 is dropped because
            // it changes nothing.
            assertEquals("SELECT Id FROM Posts WHERE Status = 'publish' ORDER BY Id LIMIT 2", c.nativeSQL(limit));
            // The two lowest published Ids are 4 and 5.
            assertEquals(List.of(List.of(4), List.of(5)), rows(c, limit));
        }
    }

    @Test
    void functions() throws SQLException {
        try (Connection c = connect()) {
            // FunctionRewriter: CURTIME() through CurrentTimeRewriter, POSITION through PositionLocateConverter, DATABASE(), ROW_NUMBER().
            assertEquals("SELECT DATE_FORMAT(CURRENT_TIMESTAMP(), '%H:%i:%s') AS t, DATABASE('WordPress') AS d", c.nativeSQL("SELECT CURTIME() t, DATABASE() d"));
            List<Object> row = rows(c, "SELECT CURTIME() t, DATABASE() d").get(0);
            // The time arrives as HH:MM:SS text, two digits each.
            assertTrue(row.get(0).toString().matches("\\d\\d:\\d\\d:\\d\\d"), row.toString());
            assertEquals("WordPress", row.get(1));
            // ConcatFlattenRewriter
            String position = "SELECT POSITION('o' IN Titlerendered) p, CONCAT(CONCAT(Slug, '-'), Status) s FROM Posts WHERE Id = 4";
            // LOCATE takes the arguments in POSITION's order, and the nested CONCAT becomes one
            // CONCAT with three arguments.
            assertEquals("SELECT LOCATE('o', Titlerendered) AS p, CONCAT(Slug, '-', Status) AS s FROM Posts WHERE Id = 4", c.nativeSQL(position));
            // 'o' is the 2nd character (counting from 1) of post 4's rendered title.
            assertEquals(List.of(List.of(2, "post-001-publish")), rows(c, position));
            String rowNumber = "SELECT ROW_NUMBER() OVER (ORDER BY Id) rn, Id FROM Posts WHERE Id < 7";
            // The window's ORDER BY moves to the whole query, so _ROW_NUMBER_() counts 1, 2, 3 in
            // Id order.
            assertEquals("SELECT _ROW_NUMBER_() AS rn, Id FROM Posts WHERE Id < 7 ORDER BY Id", c.nativeSQL(rowNumber));
            assertEquals(List.of(List.of(1, 4), List.of(2, 5), List.of(3, 6)), rows(c, rowNumber));
        }
    }

    @Test
    void errorsNameWhatIsWrong() throws SQLException {
        try (Connection c = connect()) {
            // ObjectNameResolver fails before any row is read, so also when no row matches; OperationExpressionVisitor too.
            for (String[] bad : new String[][] { { "SELECT Nosuch FROM Posts WHERE Id = -1", "'Nosuch'" }, { "SELECT p.Id FROM Posts p WHERE x.Id = -1", "'x.Id'" },
                    { "SELECT Id FROM Nothing WHERE Id = 1", "Nothing" }, { "SELECT Id FROM Posts WHERE Id - 'abc' > 0 AND Id = -1", "'abc'" } }) {
                SQLException e = assertThrows(SQLException.class, () -> rows(c, bad[0]));
                assertTrue(e.getMessage().contains(bad[1]), e.getMessage());
            }
        }
    }
}
