/*
 * Runs the WordPressOnline schema against a WordPressComStandIn server that is started once for
 * the class and named to the driver through APIBaseURL, so every API call goes there. The server
 * is built with the site name, the one token it accepts ("tok") and 130, which matches the 130
 * posts the select test counts. Tests check their writes by reading the server's posts, media and
 * tracks maps directly. All tests share this server, so posts written, trashed, restored or liked
 * in one test remain there for the rest.
 */
package IxtaRio;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.*;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** Schema=WordPressOnline through DriverManager, against WordPressComStandIn (APIBaseURL points the driver at it). */
class WordPressOnlineTest {
    /**
     * Shared by every test; created in start and closed in stop.
     */
    static WordPressComStandIn api;

    @BeforeAll
    static void start() throws Exception { api = new WordPressComStandIn("site.example", "tok", 130); }

    @AfterAll
    static void stop() { api.close(); }

    static Connection connect(String token) throws SQLException {
        // The token is a parameter so that the error test can connect with one the server rejects.
        return DriverManager.getConnection("jdbc:wordpress:Schema=WordPressOnline;URL=site.example;AuthScheme=OAuth;OAuthAccessToken=" + token + ";APIBaseURL=" + api.url);
    }

    /**
     * Binds params to positions 1, 2, … in order, runs the query and returns the first column of
     * each row as a string; the result set is not closed.
     */
    static List<String> column(Connection c, String sql, Object... params) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
        List<String> values = new ArrayList<String>();
        for (ResultSet rs = ps.executeQuery(); rs.next(); ) values.add(rs.getString(1));
        return values;
    }

    @Test
    void tablesAndColumns() throws SQLException {
        try (Connection c = connect("tok")) {
            List<String> tables = new ArrayList<String>();
            for (ResultSet rs = c.getMetaData().getTables(null, null, "%", null); rs.next(); ) tables.add(rs.getString("TABLE_NAME") + " " + rs.getString("TABLE_TYPE"));
            // The Online schema lists views such as CommentLikes and UserSitesPosts next to tables
            // such as Posts.
            assertTrue(tables.containsAll(List.of("Posts TABLE", "CommentLikes VIEW", "UserSitesPosts VIEW")), tables.toString());
            List<String> columns = new ArrayList<String>();
            for (ResultSet rs = c.getMetaData().getColumns(null, null, "Posts", null); rs.next(); ) columns.add(rs.getString("COLUMN_NAME"));
            assertTrue(columns.containsAll(List.of("ID", "Title", "Authorname", "LikeCount")), columns.toString());
        }
    }

    @Test
    void selectPagesThroughListsAndTakesInputs() throws SQLException {
        try (Connection c = connect("tok")) {
            assertEquals(List.of("130"), column(c, "SELECT COUNT(*) FROM Posts"));
            // Sorting by ID descending and taking two gives 130 and 129, the highest IDs, so IDs
            // run up to the count of 130.
            assertEquals(List.of("130", "129"), column(c, "SELECT ID FROM Posts ORDER BY ID DESC LIMIT 2"));
            assertEquals(List.of("Post 42"), column(c, "SELECT Title FROM Posts WHERE ID = ?", 42));
            assertEquals(List.of("130"), column(c, "SELECT COUNT(*) FROM UserSitesPosts"));
            // CommentLikes needs a CommentID input; without one the query at 297 fails, with a
            // message that names the missing {commentid}.
            assertEquals(List.of("ann", "bob"), column(c, "SELECT Login FROM CommentLikes WHERE CommentID = ?", 1));
            SQLException e = assertThrows(SQLException.class, () -> column(c, "SELECT * FROM CommentLikes"));
            assertTrue(e.getMessage().contains("{commentid}"), e.getMessage());
        }
    }

    @Test
    void insertUpdateAndDelete() throws SQLException {
        try (Connection c = connect("tok")) {
            PreparedStatement ps = c.prepareStatement("INSERT INTO Posts (Title, Content, Status) VALUES (?, 'Body', 'draft')");
            ps.setString(1, "Written");
            assertEquals(1, ps.executeUpdate());
            // executeUpdate returns only the row count, so the new post's ID is found again by its
            // unique title.
            String id = column(c, "SELECT ID FROM Posts WHERE Title = ?", "Written").get(0);
            PreparedStatement update = c.prepareStatement("UPDATE Posts SET Title = ? WHERE ID = ?");
            update.setString(1, "Changed");
            update.setString(2, id);
            assertEquals(1, update.executeUpdate());
            // The server's own map shows that the UPDATE reached it.
            assertEquals("Changed", api.posts.get(Integer.parseInt(id)).get("title"));
            PreparedStatement delete = c.prepareStatement("DELETE FROM Posts WHERE ID = ?");
            delete.setString(1, id);
            assertEquals(1, delete.executeUpdate());
            // DELETE leaves the post in the server's map with status "trash" instead of removing
            // it.
            assertEquals("trash", api.posts.get(Integer.parseInt(id)).get("status"));
        }
    }

    @Test
    void procedures() throws Exception {
        // "not really a png" is 16 characters long, which is the size asserted at 332.
        Path image = Files.createTempFile("photo", ".png"), track = Files.createTempFile("captions", ".vtt");
        Files.writeString(image, "not really a png");
        Files.writeString(track, "WEBVTT\n");
        try (Connection c = connect("tok")) {
            PreparedStatement media = c.prepareStatement("EXEC CreateMedia FileLocation = ?, Title = 'Photo', Caption = 'Seen'");
            media.setString(1, image.toString());
            ResultSet rs = media.executeQuery();
            assertTrue(rs.next());
            // The new media gets ID 1000, and the procedure returns its record as JSON in the
            // Media column.
            assertTrue(rs.getString("Media").contains("\"ID\":1000"), rs.getString("Media"));
            assertEquals(Map.of("ID", 1000, "file", image.getFileName().toString(), "size", 16, "title", "Photo", "caption", "Seen"), api.media.get(1000));
            assertEquals(List.of("Photo"), column(c, "SELECT Title FROM Media WHERE ID = 1000"));

            PreparedStatement upload = c.prepareStatement("EXEC UploadTracks Guid = 'v1', FileLocation = ?, Kind = 'captions', Srclang = 'en'");
            upload.setString(1, track.toString());
            upload.executeQuery();
            // The server stores a track as the file name, a colon and the file's contents, next to
            // the kind, language and guid passed in.
            assertEquals(Map.of("vtt", track.getFileName() + ":WEBVTT\n", "kind", "captions", "srclang", "en", "guid", "v1"), api.tracks.get(0));

            // Post 7 is trashed first so that RestorePosts has a post to bring back, and the
            // restore sets its status to publish.
            c.createStatement().executeUpdate("DELETE FROM Posts WHERE ID = 7");
            rs = c.createStatement().executeQuery("EXEC RestorePosts PostIds = '[7]'");
            assertTrue(rs.next());
            assertEquals("publish", rs.getString("Status"));
            assertEquals("publish", api.posts.get(7).get("status"));

            rs = c.createStatement().executeQuery("EXEC LikePost PostId = 5");
            assertTrue(rs.next());
            // A single like leaves LikeCount at 1 for post 5.
            assertEquals("1", rs.getString("LikeCount"));
            assertEquals(List.of("Stand-in"), column(c, "EXEC GetSiteSettings"));
        }
    }

    @Test
    void anErrorOfTheApiIsTheCallersException() throws SQLException {
        try (Connection c = connect("wrong")) {
            // A wrong token makes the first API call fail, and the server's error text becomes the
            // SQLException message unchanged.
            SQLException e = assertThrows(SQLException.class, () -> column(c, "SELECT COUNT(*) FROM Posts"));
            assertEquals("An active access token must be used to access this site.", e.getMessage());
        }
    }
}
