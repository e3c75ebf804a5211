/*
 * Tests the MySQL-protocol server by starting it over the local WordPress site and driving it with
 * Connector/J through DriverManager and with the mariadb command-line client. The shared server is
 * built once in start(), and each test opens its own connections to it. Tests that need other
 * settings start a separate server and shut it down in a finally block. A few tests call the
 * server's column-description and result-streaming classes directly, feeding them JDK proxies in
 * place of real JDBC objects.
 */
package IxtaRio;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.*;
import java.util.Map;
import javax.sql.rowset.RowSetMetaDataImpl;

import static org.junit.jupiter.api.Assertions.*;

/** MySQL clients (Connector/J and the mariadb command line) against the MySQL-protocol server over the local WordPress. */
class MySqlServerTest {
    /**
     * Shared by every test; it listens on an ephemeral port, so clients must always ask
     * getLocalPort for the real one.
     */
    static MySqlServer server;

    /**
     * Runs once: readSite must load the site properties before start() reads them to build the
     * nested WordPress connection string.
     */
    @BeforeAll
    static void start() throws Exception {
        WordPressSelectTest.readSite();
        server = start("ListeningPort", "0");
    }

    /** A server as MySqlServer.main starts it once the licence check has passed: user wp, database wordpress. */
    static MySqlServer start(String... settings) throws Exception {
        PropertyBag p = new PropertyBag();
        // Settings come as key/value pairs, so an odd-length array would throw on the missing
        // value.
        for (int i = 0; i < settings.length; i += 2) p.set(settings[i], settings[i + 1]);
        // User and Password are set after the caller's pairs, so the credentials of every test
        // server are wp/secret whatever the settings say.
        p.set("User", "wp");
        p.set("Password", "secret");
        // The password is wrapped in double quotes inside the nested connection string, so a
        // semicolon in it does not end the setting early.
        p.set("wordpress", "Url=" + WordPressSelectTest.site.getProperty("wordpress.url") + ";User=" + WordPressSelectTest.site.getProperty("wordpress.user")
                + ";Password=\"" + WordPressSelectTest.site.getProperty("wordpress.password") + "\"");
        // The mysqlName provider makes the factory hand back a MySqlServer rather than a client
        // connection, which is why the cast holds.
        return (MySqlServer) new ConnectionFactory().createConnection("jdbc:wordpress:", ConnectionFactory.mysqlName, p);
    }

    static Connection connect(MySqlServer s, String database, String password, String options) throws SQLException {
        // TLS is off by default; options must begin with "&" because they are appended after
        // sslMode.
        return DriverManager.getConnection("jdbc:mysql://127.0.0.1:" + s.getLocalPort() + "/" + database + "?sslMode=DISABLED" + options, "wp", password);
    }

    /**
     * Binds the parameters 1-based in order and returns the first column of the first row, or null
     * when no row comes back.
     */
    static Object first(Connection c, String sql, Object... params) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
        ResultSet rs = ps.executeQuery();
        return rs.next() ? rs.getObject(1) : null;
    }

    /** The output of the mariadb command line, run in a terminal (as a user runs it) with input on its standard input. */
    static String cli(MySqlServer s, String input, String options) throws Exception {
        String command = "mariadb -h127.0.0.1 -P" + s.getLocalPort() + " -uwp -psecret " + options;
        // script -qc runs mariadb under a pseudo-terminal and discards its typescript to
        // /dev/null, so the client behaves as it does in a terminal and prints messages such as
        // "Database changed" and "Bye"; stderr is merged into the output.
        Process p = new ProcessBuilder("script", "-qc", command, "/dev/null").redirectErrorStream(true).start();
        p.getOutputStream().write(input.getBytes());
        // Closing stdin is what ends the client's input; the scripted quit only closes the
        // session.
        p.getOutputStream().close();
        // Output is read to the end before waitFor, so the child can never block on a full pipe
        // while the test waits for it.
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }

    /**
     * 1045 is MySQL's access-denied code and 1049 its unknown-database code, here checked for a
     * wrong password and for a database the server does not serve.
     */
    @Test
    void logsInWithNativePassword() throws SQLException {
        try (Connection c = connect(server, "wordpress", "secret", "")) {
            assertEquals("wordpress", c.getCatalog());
        }
        assertEquals(1045, assertThrows(SQLException.class, () -> connect(server, "wordpress", "wrong", "")).getErrorCode());
        assertEquals(1049, assertThrows(SQLException.class, () -> connect(server, "nosuch", "secret", "")).getErrorCode());
    }

    @Test
    void selectsAndWritesWordPressPostsThroughTheDriver() throws SQLException {
        try (Connection c = connect(server, "wordpress", "secret", "")) {
            // Ids 4 and 5 exist on the site, so exactly two rows come back; the third next() must
            // be false.
            ResultSet rs = c.createStatement().executeQuery("SELECT Id, Titlerendered FROM Posts WHERE Id IN (4, 5) ORDER BY Id");
            assertTrue(rs.next());
            assertEquals(4, rs.getInt(1));
            assertEquals("Post 001", rs.getString("Titlerendered"));
            assertTrue(rs.next());
            assertFalse(rs.next());
            // A millisecond timestamp makes the title unique, so the lookup by title below finds
            // only the row just inserted.
            String title = "Remote " + System.currentTimeMillis();
            PreparedStatement insert = c.prepareStatement("INSERT INTO Posts (Title, Content, Status) VALUES (?, 'Body', 'draft')");
            insert.setString(1, title);
            assertEquals(1, insert.executeUpdate());
            Object id = first(c, "SELECT Id FROM Posts WHERE Titlerendered = ?", title);
            PreparedStatement update = c.prepareStatement("UPDATE Posts SET Title = ? WHERE Id = ?");
            update.setString(1, "Changed " + title);
            update.setObject(2, id);
            assertEquals(1, update.executeUpdate());
            assertEquals("Changed " + title, first(c, "SELECT Titlerendered FROM Posts WHERE Id = ?", id));
            PreparedStatement delete = c.prepareStatement("DELETE FROM Posts WHERE Id = ?");
            delete.setObject(1, id);
            assertEquals(1, delete.executeUpdate());
        }
        // Connector/J sends two semicolon-separated statements in one packet only with
        // allowMultiQueries, which checks that the server returns two result sets in turn.
        try (Connection c = connect(server, "wordpress", "secret", "&allowMultiQueries=true")) {
            Statement s = c.createStatement();
            assertTrue(s.execute("SELECT Titlerendered FROM Posts WHERE Id = 4; SELECT Titlerendered FROM Posts WHERE Id = 5"));
            assertTrue(s.getResultSet().next());
            assertTrue(s.getMoreResults());
            ResultSet rs = s.getResultSet();
            assertTrue(rs.next());
            assertEquals("Post 002", rs.getString(1));
            assertFalse(s.getMoreResults());
        }
    }

    /**
     * SHOW, SET, USE and system-variable selects are answered by the server itself rather than by
     * the site.
     */
    @Test
    void answersItsOwnStatements() throws Exception {
        try (Connection c = connect(server, "wordpress", "secret", "")) {
            Statement s = c.createStatement();
            ResultSet rs = s.executeQuery("SHOW DATABASES");
            assertTrue(rs.next());
            assertEquals("wordpress", rs.getString("Database"));
            rs = s.executeQuery("SHOW TABLES LIKE 'Po%'");
            assertTrue(rs.next());
            assertEquals("Posts", rs.getString(1));
            rs = s.executeQuery("SHOW COLUMNS FROM Posts LIKE 'Id'");
            assertTrue(rs.next());
            assertEquals("int(11)", rs.getString("Type"));
            // Only the session value changes, so @@GLOBAL.wait_timeout keeps MySQL's default of
            // 28800 while the session reads 5.
            s.execute("SET SESSION wait_timeout = 5, @@sql_mode = 'ANSI'");
            assertEquals("5", first(c, "SELECT @@wait_timeout"));
            assertEquals("28800", first(c, "SELECT @@GLOBAL.wait_timeout"));
            assertEquals("MySQL remoting for WordPress", first(c, "SELECT @@version_comment LIMIT 1"));
            c.setCatalog("mysql");
            assertEquals("mysql", first(c, "SELECT DATABASE()"));
            c.createStatement().execute("USE wordpress");
            assertEquals("wordpress", first(c, "SELECT DATABASE()"));
            // The statement fails, yet the session stays usable.
            assertEquals(1049, assertThrows(SQLException.class, () -> s.execute("USE nosuch")).getErrorCode());
        }
        // "use mysql" without a semicolon is handled as a command of the mariadb client, which the
        // server must answer with a database change.
        String out = cli(server, "use mysql\nselect database();\nquit\n", "wordpress");
        assertTrue(out.contains("Database changed") && out.contains("| mysql ") && out.contains("Bye"), out);
        assertFalse(out.contains("ERROR"), out);
    }

    /**
     * Streams a result whose third getObject call throws, then checks the raw packets: each
     * header's sequence number must rise by one from 1, and the result must end in exactly one ERR
     * packet.
     */
    @Test
    void anErrorAmidTheRowsEndsTheResultWithOneErr() throws Exception {
        try (Connection c = connect(server, "wordpress", "secret", ""); Connection wp = WordPressSelectTest.connect()) {
            ResultSet rows = wp.createStatement().executeQuery("SELECT Id, Titlerendered FROM Posts WHERE Id IN (4, 5)");
            int[] read = { 0 };
            // The two rows have two columns each, so calls 0 and 1 read the first row and call 2,
            // the first column of the second row, throws; one row is written before the error.
            ResultSet failing = (ResultSet) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ResultSet.class }, (proxy, m, args) -> {
                if (m.getName().equals("getObject") && read[0]++ == 2) throw new DriverException("The connection to the site was lost.");
                return m.invoke(rows, args);
            });
            // a session of the client's connection whose packets stay here
            String name = "MySQL-" + first(c, "SELECT CONNECTION_ID()");
            ConnectionContext context = new ConnectionContext();
            context.settings = server.getConfig();
            PacketWriter out = new PacketWriter();
            new ResultSetStreamTask(server, new DatabaseSession(new SessionContext(), context, name, server, out, null), new RowSource(failing, false), true).run();
            byte[] b = out.buffer.getData();
            StringBuilder kinds = new StringBuilder();
            // Each packet is a little-endian length in the low header bytes, then a sequence byte
            // at offset 3; the step skips the 4-byte header plus the payload, using only the two
            // low length bytes, enough for these small packets.
            for (int at = 0, sequence = 1; at < b.length; at += 4 + (b[at] & 255 | (b[at + 1] & 255) << 8), sequence++) {
                assertEquals(sequence, b[at + 3]);
                // A payload starting 0xFF is an ERR packet and 0xFE an EOF packet; anything else
                // is counted as an ordinary packet.
                kinds.append(b[at + 4] == (byte) 0xFF ? "E" : b[at + 4] == (byte) 0xFE ? "F" : "p");
            }
            // Column count, two column definitions, EOF, one row, then ERR: "pppFpE".
            assertEquals("pppFpE", kinds.toString());
            // The failure in the detached session leaves the client's real connection working.
            assertEquals("Post 001", first(c, "SELECT Titlerendered FROM Posts WHERE Id = 4"));
        }
    }

    /** A result set over the given rows, each a map of column name to value. */
    static ResultSet rows(Map<String, Object>... rows) {
        // The cursor starts before the first row; next() advances it and returns false once it
        // passes the last map.
        int[] at = { -1 };
        // getInt yields 0 for a missing column, so a row without NULLABLE reads as 0 (JDBC's
        // columnNoNulls); getString yields null for a missing column, and every other method
        // returns null.
        return (ResultSet) Proxy.newProxyInstance(MySqlServerTest.class.getClassLoader(), new Class<?>[] { ResultSet.class }, (proxy, m, args) ->
                m.getName().equals("next") ? ++at[0] < rows.length : m.getName().equals("getInt") ? rows[at[0]].getOrDefault(args[0], 0) : m.getName().equals("getString") ? rows[at[0]].get(args[0]) : null);
    }

    @Test
    void describesTheColumns() throws Exception {
        // a result's later text columns keep their charset after a binary one
        RowSetMetaDataImpl result = new RowSetMetaDataImpl();
        result.setColumnCount(2);
        result.setColumnTypeName(1, "LONGTEXT");
        result.setColumnTypeName(2, "VARCHAR");
        result.setColumnDisplaySize(2, 10);
        FieldDescriptor[] columns = ColumnDefinitions.fromResultMetadata(new ResultMetadata(result), 45);
        // 63 is MySQL's binary charset number, given to the LONGTEXT column; the VARCHAR after it
        // still gets the charset 45 passed in.
        assertEquals(63, columns[0].charset);
        assertEquals(45, columns[1].charset);
        // The 40 is the display size of 10 scaled by four bytes per character for that charset.
        assertEquals(40, columns[1].length);
        // a field list: key flags on the key column only, lengths in the configured client charset
        MySqlServer latin1 = new MySqlServer();
        latin1.setProperty("character_set_client", "latin1");
        // getPrimaryKeys names only Id as key; every other call returns the two column rows Id and
        // Title.
        DatabaseMetaData table = (DatabaseMetaData) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { DatabaseMetaData.class }, (proxy, m, args) ->
                m.getName().equals("getPrimaryKeys") ? rows(Map.<String, Object>of("COLUMN_NAME", "Id")) : rows(Map.<String, Object>of("COLUMN_NAME", "Id", "TYPE_NAME", "INTEGER", "DATA_TYPE", Types.INTEGER),
                        Map.<String, Object>of("COLUMN_NAME", "Title", "TYPE_NAME", "VARCHAR", "DATA_TYPE", Types.VARCHAR, "COLUMN_SIZE", 10, "NULLABLE", 1)));
        ColumnMetadataSource source = new ColumnMetadataSource(latin1);
        source.setTable("wordpress", "Posts", new MetadataProvider(table));
        ElementList list = source.buildColumns();
        FieldDescriptor id = (FieldDescriptor) list.getElement(0), title = (FieldDescriptor) list.getElement(1);
        // In MySQL column flags, 2 marks a primary key and 4 a unique key; both must be set on Id.
        assertEquals(6, id.flags & 6);
        // 0x200 is the auto-increment flag; Title must carry none of the key or auto-increment
        // flags.
        assertEquals(0, title.flags & 0x206);
        // Under latin1, one byte per character, the length stays at COLUMN_SIZE 10.
        assertEquals(10, title.length);
    }

    @Test
    void turnsToTlsOnTheClientsRequest() throws Exception {
        // keytool creates a self-signed RSA key pair in a fresh PKCS12 store, which the second
        // server loads through ssl_cert and ssl_passphrase.
        File store = Files.createTempDirectory("tls").resolve("server.p12").toFile();
        Process keytool = new ProcessBuilder("keytool", "-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "changeit", "-alias", "server",
                "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "2").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        MySqlServer tls = start("ListeningPort", "0", "ssl_cert", store.getPath(), "ssl_passphrase", "changeit");
        try {
            // The mariadb status command reports "Cipher in use is" only on an encrypted session.
            assertTrue(cli(tls, "status\nquit\n", "--ssl wordpress").contains("Cipher in use is"));
            try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:" + tls.getLocalPort() + "/wordpress?sslMode=REQUIRED", "wp", "secret")) {
                assertEquals("Post 001", first(c, "SELECT Titlerendered FROM Posts WHERE Id = 4"));
            }
            // The shared server has no certificate, so the same command there must show no cipher.
            assertFalse(cli(server, "status\nquit\n", "wordpress").contains("Cipher in use is"));
        } finally {
            tls.shutdown();
        }
    }

    @Test
    void runsServerSidePreparedStatements() throws SQLException {
        // useServerPrepStmts makes Connector/J prepare on the server and send parameters in the
        // binary protocol, rather than inlining them client-side.
        try (Connection c = connect(server, "wordpress", "secret", "&useServerPrepStmts=true");
                PreparedStatement ps = c.prepareStatement("SELECT Id, Titlerendered FROM Posts WHERE Id = ? AND Titlerendered LIKE ?")) {
            ps.setInt(1, 4);
            ps.setString(2, "Post%");
            ResultSet rs = ps.executeQuery();
            assertTrue(rs.next());
            assertEquals("Post 001", rs.getString(2));
            // A character stream "5" replaces the integer bound to the first parameter; the server
            // must read it as the number 5.
            ps.setCharacterStream(1, new StringReader("5"));
            rs = ps.executeQuery();
            assertTrue(rs.next());
            assertEquals(5, rs.getInt(1));
            // After clearParameters both parameters must be bound again before the next execute.
            ps.clearParameters();
            ps.setLong(1, 4);
            ps.setString(2, "Post%");
            rs = ps.executeQuery();
            assertTrue(rs.next());
            assertEquals(4, rs.getInt(1));
        }
    }

    @Test
    void appliesItsSettings() throws Exception {
        int port;
        // The socket is opened only to learn a free port and is closed before the server binds it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // The connection limit is 1; the idle and session timeouts are 700 and 2000, in
        // milliseconds judging by the sleeps below.
        MySqlServer limited = start("ListeningPort", port + "", "MaxConnections", "1", "IdleTcpTimeout", "700", "SessionTimeout", "2000");
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:" + port + "/wordpress?sslMode=DISABLED", "wp", "secret")) {
            // The first connection holds the only slot, so a second gets 1040, MySQL's
            // too-many-connections code.
            assertEquals(1040, assertThrows(SQLException.class, () -> connect(limited, "wordpress", "secret", "")).getErrorCode());
            // The 1200 ms pause outlasts the 700 idle timeout, so the server drops c and frees its
            // slot for d.
            Thread.sleep(1200);
            assertThrows(SQLException.class, () -> first(c, "SELECT 1"));
            try (Connection d = connect(limited, "wordpress", "secret", "")) {
                long started = System.currentTimeMillis();
                // A query every 300 ms keeps d from being idle for 700 ms, yet after the loop and
                // the 400 ms pause it has lived over 2000 ms and must be gone.
                while (System.currentTimeMillis() - started < 1800) {
                    first(d, "SELECT 1");
                    Thread.sleep(300);
                }
                Thread.sleep(400);
                assertThrows(SQLException.class, () -> first(d, "SELECT 1"));
            }
            limited.setProperty("allowed_ipaddresses", "127.0.0.2");
            assertEquals(1130, assertThrows(SQLException.class, () -> connect(limited, "wordpress", "secret", "")).getErrorCode());
        } finally {
            limited.shutdown();
        }
        // A server that checks a null licence for WordPress throws, naming the server licence it
        // needs.
        Exception e = assertThrows(Exception.class, () -> new MySqlServer().checkLicense(null, "WordPress"));
        assertTrue(e.getMessage().contains("only available with a server license"));
    }
}
