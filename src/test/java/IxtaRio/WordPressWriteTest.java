/*
 * Exercises INSERT, UPDATE, DELETE and the stored procedures of the jdbc:wordpress driver against
 * the live site, reusing the settings and connect() of WordPressSelectTest. Every test tags what
 * it creates with RUN, so its rows can be found by title or name and told apart from earlier runs.
 * The helpers update() and first() bind positional parameters with setObject and return the update
 * count, or the first column of the first row. Writes are checked by reading them back and are
 * then removed, except a created user, which stays. The last test swaps the site for an
 * OAuthStandIn server on a free local port to run the OAuth procedures.
 */
package IxtaRio;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.sql.*;

import static org.junit.jupiter.api.Assertions.*;

/** INSERT, UPDATE, DELETE and the procedures against the local WordPress; each test removes or restores what it changes. */
class WordPressWriteTest {
    /**
     * Base-36 digits of the current millisecond count, in lowercase. Any count below 36^8 (about
     * 2.8 trillion) prints as at most eight characters. It makes titles, names and the username
     * unique per run.
     */
    static final String RUN = Long.toString(System.currentTimeMillis(), 36);

    /**
     * WordPressSelectTest.site is static, so this class loads it in its own BeforeAll for the case
     * where it runs alone.
     */
    @BeforeAll
    static void readSite() throws Exception { WordPressSelectTest.readSite(); }

    static int update(Connection c, String sql, Object... params) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        // Parameter i binds to placeholder i + 1, since JDBC counts from one.
        for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
        return ps.executeUpdate();
    }

    /** The first value of the query's first row, or null. */
    static Object first(Connection c, String sql, Object... params) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
        ResultSet rs = ps.executeQuery();
        return rs.next() ? rs.getObject(1) : null;
    }

    @Test
    void insertUpdateAndDeleteAPost() throws SQLException {
        try (Connection c = WordPressSelectTest.connect()) {
            // The post is written through Title but read back through Titlerendered. RUN makes the
            // title lookup match only this post.
            assertEquals(1, update(c, "INSERT INTO Posts (Title, Content, Status) VALUES (?, ?, ?)", "Write " + RUN, "Body " + RUN, "draft"));
            Object id = first(c, "SELECT Id FROM Posts WHERE Titlerendered = ?", "Write " + RUN);
            assertNotNull(id);
            assertEquals("draft", first(c, "SELECT Status FROM Posts WHERE Id = ?", id));
            assertEquals(1, update(c, "UPDATE Posts SET Title = ? WHERE Id = ?", "Changed " + RUN, id));
            assertEquals("Changed " + RUN, first(c, "SELECT Titlerendered FROM Posts WHERE Id = ?", id));
            // The extra condition on Status does not match the draft, so the count is 0. The next
            // line confirms the status was not changed.
            assertEquals(0, update(c, "UPDATE Posts SET Title = 'x' WHERE Id = ? AND Status = 'publish'", id));
            assertEquals("draft", first(c, "SELECT Status FROM Posts WHERE Id = ?", id));
            // An UPDATE with no Id condition is refused, and the message names the {id}
            // placeholder the endpoint needs.
            SQLException e = assertThrows(SQLException.class, () -> update(c, "UPDATE Posts SET Title = 'x'"));
            assertTrue(e.getMessage().contains("{id}"), e.getMessage());
            assertEquals(1, update(c, "DELETE FROM Posts WHERE Id = ?", id));
            // After the DELETE the id is gone, so first() returns null.
            assertNull(first(c, "SELECT Id FROM Posts WHERE Id = ?", id));
        }
    }

    @Test
    void insertIntoTheOtherTables() throws SQLException {
        try (Connection c = WordPressSelectTest.connect()) {
            // The page is the parent of the comment made below, and it is deleted only after that
            // comment.
            assertEquals(1, update(c, "INSERT INTO Pages (Title, Content, Status, CommentStatus) VALUES (?, ?, 'publish', 'open')", "Page " + RUN, "Page body"));
            Object page = first(c, "SELECT Id FROM Pages WHERE Titlerendered = ?", "Page " + RUN);
            for (String table : new String[] { "Categories", "Tags" }) {
                // Categories and Tags take the same columns, so one loop inserts each, finds it by
                // Name and deletes it.
                assertEquals(1, update(c, "INSERT INTO " + table + " (Name, Description) VALUES (?, ?)", table + " " + RUN, "Made by the write test"));
                Object id = first(c, "SELECT Id FROM " + table + " WHERE Name = ?", table + " " + RUN);
                assertEquals(1, update(c, "DELETE FROM " + table + " WHERE Id = ?", id), table);
            }
            // A comment without PostId is refused with a message naming the lowercase column
            // postid.
            SQLException e = assertThrows(SQLException.class, () -> update(c, "INSERT INTO Comments (Content) VALUES ('no post')"));
            assertTrue(e.getMessage().contains("Column postid is required"), e.getMessage());
            assertEquals(1, update(c, "INSERT INTO Comments (Content, PostId) VALUES (?, ?)", "Comment " + RUN, page));
            // The comment is found through its Post column. The page is new, so the only comment
            // on it is this one.
            Object comment = first(c, "SELECT Id FROM Comments WHERE Post = ?", page);
            assertNotNull(comment);
            assertEquals(1, update(c, "DELETE FROM Comments WHERE Id = ?", comment));
            assertEquals(1, update(c, "DELETE FROM Pages WHERE Id = ?", page));
            // WordPress deletes a user only with a reassignment of their content, so the table allows no DELETE: the user stays.
            assertEquals(1, update(c, "INSERT INTO Users (Username, Email, Password) VALUES (?, ?, ?)", "writer" + RUN, "writer" + RUN + "@example.com", "pw-" + RUN));
            // Users is searched by Slug, which must equal the username writer + RUN; RUN is
            // already lowercase.
            Object user = first(c, "SELECT Id FROM Users WHERE Slug = ?", "writer" + RUN);
            assertNotNull(user);
            assertThrows(SQLException.class, () -> update(c, "DELETE FROM Users WHERE Id = ?", user));
        }
    }

    /** EXEC UpdateSettings gives the settings as the site answers the change; with no inputs it changes nothing and reads them. */
    @Test
    void updateSettings() throws SQLException {
        try (Connection c = WordPressSelectTest.connect()) {
            ResultSet before = c.prepareCall("{call UpdateSettings()}").executeQuery();
            assertTrue(before.next());
            // The current title and posts_per_page are read first, so the finally block can
            // restore them even when an assert fails.
            String title = before.getString("title"), perPage = before.getString("posts_per_page");
            try {
                // EXEC with named inputs is the second call form. PostsPerPage is bound as an int
                // here and restored from a string in finally.
                CallableStatement cs = c.prepareCall("EXEC UpdateSettings Title = ?, PostsPerPage = ?");
                cs.setString(1, "Settings " + RUN);
                cs.setInt(2, 7);
                cs.execute();
                ResultSet after = c.prepareCall("{call UpdateSettings()}").executeQuery();
                assertTrue(after.next());
                assertEquals("Settings " + RUN, after.getString("title"));
                assertEquals(7, after.getInt("posts_per_page"));
            } finally {
                // In the positional call form the single parameter fills Title. PostsPerPage is
                // then restored by name in a separate call.
                CallableStatement cs = c.prepareCall("{call UpdateSettings(?)}");
                cs.setString(1, title);
                cs.execute();
                cs = c.prepareCall("EXEC UpdateSettings PostsPerPage = ?");
                cs.setString(1, perPage);
                cs.execute();
            }
        }
    }

    @Test
    void createMedia() throws Exception {
        // A 2 by 2 black PNG in a temporary file gives CreateMedia a real upload. deleteOnExit
        // removes the file when the JVM ends.
        File png = File.createTempFile("media", ".png");
        png.deleteOnExit();
        javax.imageio.ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        try (Connection c = WordPressSelectTest.connect()) {
            CallableStatement cs = c.prepareCall("{call CreateMedia(?, ?)}");
            cs.setString(1, png.getPath());
            cs.setString(2, "Media " + RUN);
            ResultSet rs = cs.executeQuery();
            assertTrue(rs.next());
            // Success is read as a string and must be the text true.
            assertEquals("true", rs.getString("Success"));
            int id = rs.getInt("Id");
            assertEquals("Media " + RUN, first(c, "SELECT Titlerendered FROM Media WHERE Id = ?", id));
            assertEquals(1, update(c, "DELETE FROM Media WHERE Id = ?", id));
            // A path that does not exist must fail with a message naming the FileLocation input.
            SQLException e = assertThrows(SQLException.class, () -> c.createStatement().execute("EXEC CreateMedia FileLocation = '/no/such.png'"));
            assertTrue(e.getMessage().contains("FileLocation"), e.getMessage());
        }
    }

    /** The OAuth procedures against OAuthStandIn: the token they get then signs the connection's requests. */
    @Test
    void oauthProcedures() throws Exception {
        // OAuthStandIn listens on a free port and knows client cid, secret secret and code code1.
        // Successful grants hand out t1, t2 with refresh tokens r1, r2, in that order.
        try (OAuthStandIn site = new OAuthStandIn("cid", "secret", "code1");
             Connection c = DriverManager.getConnection("jdbc:wordpress:Url=" + site.url + "/;AuthScheme=OAuth;OAuthClientId=cid;OAuthClientSecret=secret;CallbackURL=http://localhost:33333/")) {
            ResultSet rs = c.createStatement().executeQuery("EXEC GetOAuthAuthorizationURL State = 'x'");
            assertTrue(rs.next());
            // The authorize URL is built from the endpoint the site's /wp-json/ names. The
            // callback URL is percent-encoded and the scope is empty.
            assertEquals(site.url + "/oauth/authorize?response_type=code&client_id=cid&redirect_uri=http%3A%2F%2Flocalhost%3A33333%2F&scope=&state=x", rs.getString("URL"));
            // Before any token is issued the posts endpoint answers 401, so the query fails.
            assertThrows(SQLException.class, () -> first(c, "SELECT Id FROM Posts"));
            SQLException e = assertThrows(SQLException.class, () -> c.prepareCall("{call GetOAuthAccessToken('wrong')}").executeQuery());
            // The token endpoint's error code invalid_grant becomes the whole exception message.
            assertEquals("invalid_grant", e.getMessage());
            rs = c.prepareCall("{call GetOAuthAccessToken('code1')}").executeQuery();
            assertTrue(rs.next());
            assertEquals("t1", rs.getString("OAuthAccessToken"));
            // With t1 held, the request carries Bearer t1, and the one post comes back with Id 1
            // as an Integer.
            assertEquals(1, first(c, "SELECT Id FROM Posts"));
            // The refresh sends r1 from the first grant. The server answers t2 and r2, and later
            // requests are signed with t2.
            rs = c.createStatement().executeQuery("EXEC RefreshOAuthAccessToken");
            assertTrue(rs.next());
            assertEquals("t2", rs.getString("OAuthAccessToken"));
            assertEquals("r2", rs.getString("OAuthRefreshToken"));
            assertEquals(1, first(c, "SELECT Id FROM Posts"));
        }
    }
}
