/*
 * Checks the DatabaseMetaData of a connection to the local WordPress site: tables, schemas and
 * table types, columns compared with a real SELECT's result metadata, primary keys, procedures
 * with their inputs, and the driver's identity. readSite runs once before all tests because
 * connect and the URL and user checks use the loaded site properties. The strings helper drains
 * one column in row order, so comparing against a List also checks the order of rows.
 */
package IxtaRio;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.sql.*;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Connection.getMetaData() against the local WordPress: what tools such as sqlline's !tables and !columns read. */
class WordPressMetaDataTest {
    @BeforeAll
    static void readSite() throws Exception { WordPressSelectTest.readSite(); }

    /**
     * Reads every remaining row of rs and collects the named column; it does not close the result
     * set.
     */
    static List<String> strings(ResultSet rs, String column) throws SQLException {
        List<String> values = new ArrayList<String>();
        while (rs.next()) values.add(rs.getString(column));
        return values;
    }

    @Test
    void tablesSchemasAndTypes() throws SQLException {
        try (Connection c = WordPressSelectTest.connect()) {
            DatabaseMetaData m = c.getMetaData();
            // Null catalog, schema and types mean no filter on them. Every row must be in schema
            // WordPress, and exactly three names are views while all the others are tables.
            ResultSet rs = m.getTables(null, null, "%", null);
            List<String> names = new ArrayList<String>();
            while (rs.next()) {
                names.add(rs.getString("TABLE_NAME"));
                assertEquals("WordPress", rs.getString("TABLE_SCHEM"));
                if (rs.getString(3).equals("Posts")) assertEquals("Create, update, delete, and query Wordpress Posts.", rs.getString("REMARKS"));
                assertEquals(List.of("Taxonomies", "TaxonomyTerms", "Types").contains(rs.getString(3)) ? "VIEW" : "TABLE", rs.getString("TABLE_TYPE"));
            }
            // Exactly 11 objects, views included.
            assertEquals(11, names.size());
            assertTrue(names.containsAll(List.of("Posts", "Pages", "Users", "Media", "Plugins", "Comments")), names.toString());
            // "tax%" finds Taxonomies and TaxonomyTerms although they start with "Tax", so table
            // patterns match without regard to case; Tags is left out.
            assertEquals(List.of("Taxonomies", "TaxonomyTerms"), strings(m.getTables(null, null, "tax%", null), "TABLE_NAME"));
            // "_" stands for exactly one character, so "Ta_s" matches only Tags; the schema
            // pattern "Word%" matches WordPress.
            assertEquals(List.of("Tags"), strings(m.getTables(null, "Word%", "Ta_s", null), "TABLE_NAME"));
            // Passing the type VIEW returns the three views named at 166.
            assertEquals(3, strings(m.getTables(null, null, "%", new String[] { "VIEW" }), "TABLE_NAME").size());
            // A schema that matches nothing gives an empty result rather than an error.
            assertTrue(strings(m.getTables(null, "Other", "%", null), "TABLE_NAME").isEmpty());
            assertEquals(List.of("WordPress"), strings(m.getSchemas(), "TABLE_SCHEM"));
            assertEquals(List.of("TABLE", "VIEW"), strings(m.getTableTypes(), "TABLE_TYPE"));
            // The driver reports no catalogs.
            assertFalse(m.getCatalogs().next());
        }
    }

    @Test
    void columnsAndKeys() throws SQLException {
        try (Connection c = WordPressSelectTest.connect()) {
            DatabaseMetaData m = c.getMetaData();
            ResultSet rs = m.getColumns(null, null, "Posts", null);
            // A one-row SELECT * gives the reference metadata: getColumns must list the same
            // columns in the same order with the same JDBC types.
            ResultSetMetaData select = c.createStatement().executeQuery("SELECT * FROM Posts LIMIT 1").getMetaData();
            int n = 0;
            while (rs.next()) {
                n++;
                // ORDINAL_POSITION is 1-based and has no gaps, so it must equal the running count
                // n.
                assertEquals(n, rs.getInt("ORDINAL_POSITION"));
                assertEquals(select.getColumnName(n), rs.getString("COLUMN_NAME"));
                assertEquals(select.getColumnType(n), rs.getInt("DATA_TYPE"));
                assertEquals("NO", rs.getString("IS_READONLY"));
                if (rs.getString("COLUMN_NAME").equals("Id")) assertEquals("INTEGER", rs.getString("TYPE_NAME"));
            }
            // getColumns lists neither more nor fewer columns than SELECT * returns.
            assertEquals(select.getColumnCount(), n);
            assertTrue(n > 10, "columns: " + n);
            // The column pattern "title%" also matches without regard to case, and only
            // Titlerendered fits.
            assertEquals(List.of("Titlerendered"), strings(m.getColumns(null, null, "Posts", "title%"), "COLUMN_NAME"));
            List<String> viewReadOnly = strings(m.getColumns(null, null, "Types", "%"), "IS_READONLY");
            // A view's columns must exist and none may be writable: no IS_READONLY value of "NO".
            assertTrue(!viewReadOnly.isEmpty() && !viewReadOnly.contains("NO"), viewReadOnly.toString());
            assertEquals(List.of("Id"), strings(m.getPrimaryKeys(null, null, "Posts"), "COLUMN_NAME"));
            assertEquals(List.of("Slug"), strings(m.getPrimaryKeys(null, null, "Taxonomies"), "COLUMN_NAME"));
            // TaxonomyTerms has no primary key, so the list is empty.
            assertTrue(strings(m.getPrimaryKeys(null, null, "TaxonomyTerms"), "COLUMN_NAME").isEmpty());
        }
    }

    @Test
    void proceduresAndTheirInputs() throws SQLException {
        try (Connection c = WordPressSelectTest.connect()) {
            DatabaseMetaData m = c.getMetaData();
            // The five procedures are compared as a list, so their order is part of the contract.
            assertEquals(List.of("UpdateSettings", "CreateMedia", "GetOAuthAuthorizationURL", "GetOAuthAccessToken", "RefreshOAuthAccessToken"),
                    strings(m.getProcedures(null, null, "%"), "PROCEDURE_NAME"));
            ResultSet rs = m.getProcedureColumns(null, null, "UpdateSettings", null);
            List<String> inputs = new ArrayList<String>();
            while (rs.next()) {
                inputs.add(rs.getString("COLUMN_NAME"));
                // Every input of UpdateSettings is an IN parameter.
                assertEquals(DatabaseMetaData.procedureColumnIn, rs.getInt("COLUMN_TYPE"));
                if (rs.getString("COLUMN_NAME").equals("PostsPerPage")) assertEquals(Types.INTEGER, rs.getInt("DATA_TYPE"));
            }
            assertEquals(14, inputs.size());
            assertTrue(inputs.containsAll(List.of("Title", "Description", "Timezone", "DateFormat", "UseSmilies", "DefaultCommentStatus")), inputs.toString());
            // "createmedia" in lower case still finds CreateMedia, and its five inputs come back
            // in their declared order.
            assertEquals(List.of("FileLocation", "Title", "Caption", "Description", "AltText"), strings(m.getProcedureColumns(null, null, "createmedia", "%"), "COLUMN_NAME"));
        }
    }

    @Test
    void driverAndConnection() throws SQLException {
        try (Connection c = WordPressSelectTest.connect()) {
            DatabaseMetaData m = c.getMetaData();
            // The driver is looked up by the URL that the metadata reports, so that URL must be
            // one DriverManager accepts.
            Driver d = DriverManager.getDriver(m.getURL());
            // The reported URL carries only the Url property, not the user or the password the
            // connection was opened with.
            assertEquals("jdbc:wordpress:Url=" + WordPressSelectTest.site.getProperty("wordpress.url"), m.getURL());
            // The driver version string is the major and minor versions joined by a dot, for
            // example 24.1.
            assertEquals(d.getMajorVersion() + "." + d.getMinorVersion(), m.getDriverVersion());
            assertEquals("WordPress", m.getDatabaseProductName());
            assertFalse(m.getDriverName().isEmpty());
            assertEquals(WordPressSelectTest.site.getProperty("wordpress.user"), m.getUserName());
            assertEquals("\"", m.getIdentifierQuoteString());
        }
    }
}
