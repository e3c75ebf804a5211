/*
 * Tests the WordPress JDBC driver through DriverManager: which URLs it accepts, how URL text and a
 * Properties object merge into the connection's settings, what getPropertyInfo reports, which
 * statement types a connection makes, and how pooled connections are lent out and returned. The
 * settings helper reads back the merged values by unwrapping the driver's own connection class.
 * The pooling test builds its URL from the site details that WordPressSelectTest.readSite loads,
 * and then queries that site. The last test drives the driver from sqlline's command line.
 */
package IxtaRio;

import cdata.jdbc.wordpress.WordPressConnection;
import cdata.jdbc.wordpress.WordPressStatement;
import cdata.jdbc.wordpress.WordPressPreparedStatement;
import cdata.jdbc.wordpress.WordPressCallableStatement;
import cdata.jdbc.wordpress.WordPressPooledConnection;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.*;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.*;

class WordPressDriverTest {
    /**
     * Returns the driver settings table behind a connection; the tests read its keys in lower case
     * with spaces and underscores gone, so "Oauth Client_Id" is read back as "oauthclientid".
     */
    static Hashtable<String, Object> settings(Connection c) throws SQLException {
        return c.unwrap(WordPressConnection.class).getInitializer().getSettings().driverSettings;
    }

    @Test
    void acceptsUrl() throws SQLException {
        Driver d = DriverManager.getDriver("jdbc:wordpress:");
        assertTrue(d.acceptsURL("JDBC:WordPress:Url=x") && d.acceptsURL("jdbc:CDATA:wordpress:") && !d.acceptsURL("jdbc:mysql:x"));
        // Index 0 is skipped; each later entry of ProductRegistry.productNames, put before
        // ":jdbc:wordpress:", must be accepted as a prefix.
        for (int i = 1; i < ProductRegistry.productNames.length; i++) assertTrue(d.acceptsURL(ProductRegistry.productNames[i] + ":jdbc:wordpress:"));
        // While this system property is set, only the jdbc:cdata: form is accepted; the finally
        // block clears it so that later tests in the same JVM see the default again.
        System.setProperty("cdata.jdbc.useCDataPrefixOnly", "true");
        try {
            assertFalse(d.acceptsURL("jdbc:wordpress:"));
            assertTrue(d.acceptsURL("jdbc:cdata:wordpress:"));
        } finally {
            System.clearProperty("cdata.jdbc.useCDataPrefixOnly");
        }
    }

    @Test
    void connectMergesUrlAndProperties() throws SQLException {
        Properties info = new Properties();
        info.put("User", "admin");
        info.put("Oauth Client_Id", "id");
        info.put("Schema", "WordPressOnline");
        // The quotes keep the semicolon inside the password value. The URL's schema=WordPress
        // beats the Schema given in info, so the URL wins where both name a key. AuthScheme is
        // given in neither, so it takes its default, Basic.
        try (Connection c = DriverManager.getConnection("jdbc:wordpress:Url=http://localhost/;Password=\"p;w\";schema=WordPress", info)) {
            Hashtable<String, Object> s = settings(c);
            assertEquals("admin", s.get("user"));
            assertEquals("id", s.get("oauthclientid"));
            assertEquals("p;w", s.get("password"));
            assertEquals("WordPress", s.get("schema"));
            assertEquals("Basic", s.get("authscheme"));
        }
        // An unknown key fails the connect, and the message names it in lower case; the
        // novalidation: prefix below turns that check off and keeps the key in the settings.
        SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:wordpress:Bogus=1"));
        assertTrue(e.getMessage().contains("bogus"));
        try (Connection c = DriverManager.getConnection("jdbc:wordpress:novalidation:Bogus=1")) {
            assertEquals("1", settings(c).get("bogus"));
        }
    }

    @Test
    void propertyInfo() throws SQLException {
        // Null info is allowed here, and AuthScheme comes first in the returned array.
        DriverPropertyInfo[] p = DriverManager.getDriver("jdbc:wordpress:").getPropertyInfo("jdbc:wordpress:", null);
        assertEquals("AuthScheme", p[0].name);
        assertEquals("Basic", p[0].value);
        assertTrue(Arrays.asList(p[0].choices).contains("OAuth"));
        DriverPropertyInfo user = Arrays.stream(p).filter(i -> i.name.equals("User ")).findFirst().get();
        assertTrue(user.required);
        // The connection string's values, whatever the case of their names
        p = DriverManager.getDriver("jdbc:wordpress:").getPropertyInfo("jdbc:wordpress:AuthScheme=OAuth;URL=http://site.example/", null);
        assertEquals("OAuth", p[0].value);
        // The array order is fixed, so the URL entry is the second one.
        assertEquals("http://site.example/", p[1].value);
    }

    @Test
    void connectionCreatesStatements() throws SQLException {
        // No try-with-resources here, because the test checks the closed state after an explicit
        // close.
        Connection c = DriverManager.getConnection("jdbc:wordpress:Url=http://localhost/");
        assertFalse(c.isClosed());
        assertTrue(c.createStatement().isWrapperFor(WordPressStatement.class));
        assertTrue(c.prepareStatement("SELECT 1").isWrapperFor(WordPressPreparedStatement.class));
        assertTrue(c.prepareCall("{call X}").isWrapperFor(WordPressCallableStatement.class));
        c.close();
        assertTrue(c.isClosed());
        assertThrows(SQLException.class, c::createStatement);
    }

    @Test
    void poolingHandsTheConnectionBack() throws Exception {
        WordPressSelectTest.readSite();
        // PoolMaxSize=1 allows one physical connection, and PoolWaitTime=1 bounds how long a
        // second request waits; the assertion at 98 expects that wait to last at least 1000 ms.
        String url = "jdbc:wordpress:Url=" + WordPressSelectTest.site.getProperty("wordpress.url") + ";UseConnectionPooling=True;PoolMaxSize=1;PoolWaitTime=1"
                + ";User=" + WordPressSelectTest.site.getProperty("wordpress.user") + ";Password=\"" + WordPressSelectTest.site.getProperty("wordpress.password") + "\"";
        Connection c = DriverManager.getConnection(url);
        // The first query is what fills _resolvedBaseUrl in the physical connection's settings.
        c.createStatement().executeQuery("SELECT Id FROM Posts WHERE Id = 4").close();
        WordPressConnection physical = c.unwrap(WordPressConnection.class);
        assertNotNull(physical.getInitializer().getSettings().getProperty("_resolvedBaseUrl"));
        long start = System.currentTimeMillis();
        // c still holds the only pooled connection, so this request waits and then throws.
        assertThrows(SQLException.class, () -> DriverManager.getConnection(url));
        assertTrue(System.currentTimeMillis() - start >= 1000);
        // Closing the logical connection puts the physical one back in the pool, so the later
        // getConnection calls get the same object.
        c.close();
        // The physical connection comes back with the base URL it found: the query looks it up no more.
        try (Connection again = DriverManager.getConnection(url)) {
            assertSame(physical, again.unwrap(WordPressConnection.class));
            assertTrue(again.createStatement().executeQuery("SELECT Id FROM Posts WHERE Id = 4").next());
        }
        // and again each time it is handed back
        try (Connection third = DriverManager.getConnection(url)) {
            assertSame(physical, third.unwrap(WordPressConnection.class));
        }
    }

    @Test
    void aClosedPooledConnectionGivesNoConnection() throws Exception {
        // The constructor is not public, so reflection opens it to wrap a freshly made connection.
        java.lang.reflect.Constructor<WordPressPooledConnection> k = WordPressPooledConnection.class.getDeclaredConstructor(Connection.class);
        k.setAccessible(true);
        WordPressPooledConnection pooled = k.newInstance(DriverManager.getConnection("jdbc:wordpress:Url=http://localhost/"));
        pooled.close();
        assertThrows(SQLException.class, pooled::getConnection);
    }

    @Test
    void sqllineShowsTheConnectionOpen() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        sqlline.SqlLine sqlLine = new sqlline.SqlLine();
        sqlLine.setOutputStream(new PrintStream(out, true));
        try {
            // sqlline reads "!list" from the stream as if it had been typed, after connecting with
            // the given URL, user and password.
            sqlLine.begin(new String[] { "-u", "jdbc:wordpress:Url=http://localhost/", "-n", "admin", "-p", "pw" }, new ByteArrayInputStream("!list\n".getBytes()), false);
        } catch (java.io.IOException e) {
            fail(e);
        }
        // The output must show the connection as open together with its URL; on failure the whole
        // output is shown.
        assertTrue(out.toString().contains("open") && out.toString().contains("jdbc:wordpress:Url=http://localhost/"), out.toString());
    }
}
