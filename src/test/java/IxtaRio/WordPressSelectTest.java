/*
 * Runs read-only SQL through the jdbc:wordpress driver against a live site whose URL, user and
 * password come from a properties file loaded once before the tests. Each test opens its own
 * connection with connect(), runs queries and drains the results with column(). The tests check
 * paging past the first page, LIKE, = and IN filters with parameter types, ORDER BY with LIMIT,
 * reading the other tables, and the messages for an unreachable host and an unknown table. The
 * sibling test classes reuse site, readSite() and connect().
 */
package IxtaRio;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.FileReader;
import java.sql.*;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.*;

/** SELECT against the local WordPress that scripts/wordpress-host sets up (its settings file names the site). */
class WordPressSelectTest {
    /**
     * Shared static state. readSite fills it once, and connect reads it. The write and REST
     * handler tests read it too, and each calls readSite itself before doing so.
     */
    static Properties site = new Properties();

    @BeforeAll
    static void readSite() throws Exception {
        // The path comes from the wordpress.settings system property, or .wordpress.properties in
        // the working directory. A missing file fails the BeforeAll and so every test in the
        // class.
        try (FileReader in = new FileReader(System.getProperty("wordpress.settings", ".wordpress.properties"))) {
            site.load(in);
        }
    }

    static Connection connect() throws SQLException {
        Properties info = new Properties();
        // User and Password travel in the info Properties, so only the site URL is spliced into
        // the connection string. The errors test shows the other form, with both written into the
        // URL.
        info.put("User", site.getProperty("wordpress.user"));
        info.put("Password", site.getProperty("wordpress.password"));
        return DriverManager.getConnection("jdbc:wordpress:Url=" + site.getProperty("wordpress.url"), info);
    }

    /**
     * Reads forward from the cursor's current position, so rows already consumed are not included.
     * The ResultSet is left open.
     */
    static List<Object> column(ResultSet rs, int column) throws SQLException {
        List<Object> values = new ArrayList<Object>();
        while (rs.next()) values.add(rs.getObject(column));
        return values;
    }

    @Test
    void selectAllPostsPastTheFirstPage() throws SQLException {
        try (Connection c = connect(); ResultSet rs = c.createStatement().executeQuery("SELECT * FROM Posts")) {
            // The first column of SELECT * must be Author, so the driver's schema order is
            // checked, not just the presence of columns.
            assertEquals("Author", rs.getMetaData().getColumnName(1));
            // findColumn looks up Id by name because it is not the first column of SELECT *.
            List<Object> ids = column(rs, rs.findColumn("Id"));
            // More than 100 rows must come back, which needs the driver to keep fetching past its
            // first request.
            assertTrue(ids.size() > 100, "rows: " + ids.size());
            // No duplicate ids means successive pages neither overlap nor repeat.
            assertEquals(ids.size(), new HashSet<Object>(ids).size());
        }
    }

    @Test
    void whereIdInAndLocalFilters() throws SQLException {
        try (Connection c = connect()) {
            // The site must hold exactly nine titles starting with Post 00.
            List<Object> ids = column(c.createStatement().executeQuery("SELECT Id FROM Posts WHERE Titlerendered LIKE 'Post 00%'"), 1);
            assertEquals(9, ids.size());
            PreparedStatement ps = c.prepareStatement("SELECT Id, Titlerendered FROM Posts WHERE Id = ?");
            ps.setObject(1, ids.get(0));
            // The parameter metadata for Id = ? must report INTEGER, taken from the column type
            // before the query runs.
            assertEquals(Types.INTEGER, ps.getParameterMetaData().getParameterType(1));
            ResultSet rs = ps.executeQuery();
            assertTrue(rs.next());
            assertEquals(ids.get(0), rs.getObject(1));
            assertTrue(rs.getString(2).startsWith("Post 00"));
            // Id is unique, so exactly one row comes back.
            assertFalse(rs.next());
            // The two ids are spliced in as literals, and IN must return one row for each.
            assertEquals(2, column(c.createStatement().executeQuery("SELECT Id FROM Posts WHERE Id IN (" + ids.get(1) + ", " + ids.get(2) + ")"), 1).size());
        }
    }

    @Test
    void orderBy() throws SQLException {
        try (Connection c = connect()) {
            // DESC on a text column sorts as strings. Post 120 comes first only if no published
            // title sorts after it.
            List<Object> titles = column(c.createStatement().executeQuery("SELECT Titlerendered FROM Posts WHERE Status = 'publish' ORDER BY Titlerendered DESC LIMIT 3"), 1);
            assertEquals(List.of("Post 120", "Post 119", "Post 118"), titles);
        }
    }

    @Test
    void otherTables() throws SQLException {
        try (Connection c = connect(); Statement s = c.createStatement()) {
            // Each table must return at least one row; the table name labels a failing assert.
            for (String table : new String[] { "Users", "Categories", "Tags", "Comments", "Pages", "Plugins" })
                assertFalse(column(s.executeQuery("SELECT * FROM " + table), 1).isEmpty(), table);
            // Media may be empty, so the query is only run and closed, which checks that it
            // succeeds.
            s.executeQuery("SELECT * FROM Media").close();
            assertTrue(column(s.executeQuery("SELECT Slug FROM Taxonomies"), 1).containsAll(List.of("category", "post_tag")));
            assertTrue(column(s.executeQuery("SELECT Slug FROM Types"), 1).containsAll(List.of("post", "page")));
            List<Object> terms = column(s.executeQuery("SELECT Name FROM TaxonomyTerms WHERE Taxonomy = 'category'"), 1);
            // A term named java must not appear among the categories, which shows the Taxonomy
            // filter is applied.
            assertTrue(terms.containsAll(List.of("News", "Uncategorized")) && !terms.contains("java"), terms.toString());
        }
    }

    @Test
    void errors() throws SQLException {
        // Nothing is expected to answer on port 9. The failure surfaces at the first query, not at
        // getConnection.
        try (Connection c = DriverManager.getConnection("jdbc:wordpress:Url=http://localhost:9/;User=a;Password=b")) {
            SQLException e = assertThrows(SQLException.class, () -> c.createStatement().executeQuery("SELECT * FROM Posts"));
            assertTrue(e.getMessage().startsWith("The WordPress site was not found"), e.getMessage());
        }
        try (Connection c = connect()) {
            // An unknown table must fail with its name echoed in the message.
            SQLException e = assertThrows(SQLException.class, () -> c.createStatement().executeQuery("SELECT * FROM Nothing"));
            assertTrue(e.getMessage().contains("Nothing"), e.getMessage());
        }
    }
}
