/*
 * Tests four facades and a parser forwarder that give an application the driver's SQL handling.
 * Each gets a listener built by recorder, so the test can check the exact sequence of callbacks.
 * The tests that need data open connections from the site settings, which are read once before all
 * tests. The XML, socket and parser tests run without a connection; the socket test uses a peer
 * thread on a loopback port.
 */
package IxtaRio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The facades that give an application the driver's SQL handling, over a connection to the local WordPress. */
class EngineFacadeTest
{
	/**
	 * Loads the site settings once, so that connect() below can open connections.
	 */
	@BeforeAll
	static void readSite() throws Exception { WordPressSelectTest.readSite(); }

	/** A listener of the given type that writes each event it gets as "name[arguments]". */
	static <T> T recorder(Class<T> type, List<String> events)
	{
		// A dynamic proxy implements every method of the type; returning null suits listener
		// methods that return void.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			// A method with no arguments gets a null array, which deepToString prints as null, so
			// clear() is recorded as clearnull.
			events.add(m.getName() + Arrays.deepToString(a));
			return null;
		}));
	}

	@Test
	void queryWrapperResolvesAndRuns() throws Exception
	{
		try (Connection c = WordPressSelectTest.connect())
		{
			List<String> events = new ArrayList<String>();
			QueryWrapper w = new QueryWrapper(recorder(QueryEventListener.class, events), c);
			// resolve rewrites the comma join and its WHERE condition into an INNER JOIN and adds
			// AS to the aliases.
			assertEquals("SELECT p.Id, u.Name AS who FROM Posts AS p INNER JOIN Users AS u ON p.Author = u.Id WHERE p.Id = 4",
					w.resolve("SELECT p.Id, u.Name who FROM Posts p, Users u WHERE p.Author = u.Id AND p.Id = 4"));
			assertEquals(2, w.getColumnCount());
			// Column indexes start at 0 here: index 1 is the second column, labelled who.
			assertEquals("who", w.getColumnLabel(1));
			w.setQuery("SELECT Id, Slug FROM Posts WHERE Id = 4");
			w.execute();
			// There is one onPair for each column of the row with Id 4, between onStart and onStop
			// for the same query.
			assertEquals(List.of("onStart[SELECT Id, Slug FROM Posts WHERE Id = 4]", "onPair[Id, 4]", "onPair[Slug, post-001]", "onStop[SELECT Id, Slug FROM Posts WHERE Id = 4]"), events);
			assertTrue(w.isSupported("DELETE FROM Posts WHERE Id = ?") && !w.isSupported("FROB Posts"));
			// Without a connection the statement is only parsed and printed.
			QueryWrapper plain = new QueryWrapper();
			assertEquals("SELECT Id FROM Posts WHERE Id = ?", plain.resolve("select Id from Posts where Id = ?"));
			assertEquals(1, plain.getParameterCount());
			events.clear();
			// An unknown column is thrown, and it is also reported first as an onError that names
			// it.
			assertThrows(ComponentRuntimeException.class, () -> w.resolve("SELECT Nosuch FROM Posts WHERE Id = -1"));
			assertTrue(events.get(0).startsWith("onError[") && events.get(0).contains("Nosuch"), events.toString());
		}
	}

	@Test
	void statementAdapterGivesTheRestRequest() throws Exception
	{
		try (Connection c = WordPressSelectTest.connect())
		{
			List<String> events = new ArrayList<String>();
			StatementAdapter a = new StatementAdapter(recorder(ResultListener.class, events), c);
			String url = a.translate("SELECT Id, Titlerendered FROM Posts WHERE Id IN (4, 5)");
			// The IN list becomes include=4,5 on the posts endpoint, under the configured site
			// URL.
			assertTrue(url.startsWith(WordPressSelectTest.site.getProperty("wordpress.url")) && url.contains("/wp/v2/posts?") && url.contains("include=4,5"), url);
			// translate reports the column names once through onNames and reports nothing else.
			assertTrue(events.get(0).startsWith("onNames[[") && events.get(0).contains(" Titlerendered, ") && events.size() == 1, events.toString());
			assertThrows(ComponentRuntimeException.class, () -> a.translate("SELECT Id FROM Nothing"));
			// A connection that is not this driver's is refused with the cause.
			Connection other = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class }, (p, m, x) -> {
				throw new java.sql.SQLException("not a WordPress connection");
			});
			assertTrue(assertThrows(ComponentRuntimeException.class, () -> new StatementAdapter(null, other)).getMessage().contains("not a WordPress"));
		}
	}

	@Test
	void forwardingCodecRewritesXml() throws Exception
	{
		List<String> events = new ArrayList<String>();
		ForwardingCodec codec = new ForwardingCodec(recorder(EngineListener.class, events));
		// The declaration says ISO-8859-1, yet the output, read back as UTF-8, must still give
		// café.
		String out = codec.process("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><a x='1'><b>caf\u00e9</b></a>");
		org.w3c.dom.Document read = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new java.io.ByteArrayInputStream(out.getBytes("UTF-8")));
		assertEquals("caf\u00e9", read.getElementsByTagName("b").item(0).getTextContent());
		// The first three events report the XML version, the declared encoding and the root
		// element name, under indexes 0 to 2; a single onData follows.
		assertEquals(List.of("onProperty[0, 1.0]", "onProperty[1, ISO-8859-1]", "onProperty[2, a]"), events.subList(0, 3));
		assertTrue(events.get(3).startsWith("onData[") && events.size() == 4);
		events.clear();
		// The b element is never closed; the message event must mention fatal.
		assertThrows(ComponentRuntimeException.class, () -> codec.process("<a>\n<b></a>"));
		assertTrue(events.get(0).startsWith("onMessage[2, , 2, ") && events.get(0).contains("fatal"), events.toString());
	}

	@Test
	void protocolClientQueriesAPeer() throws Exception
	{
		// A peer that takes one connection on a free loopback port.
		try (java.net.ServerSocket peer = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()))
		{
			new Thread(() -> {
				try (java.net.Socket s = peer.accept())
				{
					// readAllBytes returns only at end of stream, so the client must close its
					// sending side before it can receive the reply.
					String request = new String(s.getInputStream().readAllBytes(), "UTF-8");
					s.getOutputStream().write(("reply:" + request).getBytes("UTF-8"));
				}
				catch (java.io.IOException e) { }
			}).start();
			List<String> events = new ArrayList<String>();
			ProtocolClient client = new ProtocolClient(recorder(ProtocolEvents.class, events), peer.getLocalSocketAddress());
			assertEquals("reply:hello", client.query("hello"));
			// The reply also reaches the listener as a single onText.
			assertEquals(List.of("onText[reply:hello]"), events);
		}
		java.net.InetSocketAddress closed;
		// Closing the server frees the port, so a connection to it is refused and query must
		// throw.
		try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) { closed = (java.net.InetSocketAddress) s.getLocalSocketAddress(); }
		assertThrows(ComponentRuntimeException.class, () -> new ProtocolClient(null, closed).query("hello"));
	}

	@Test
	void parserForwarderConvertsSql()
	{
		List<String> events = new ArrayList<String>();
		ParserForwarder forwarder = new ParserForwarder(recorder(ParserCallback.class, events));
		// The forwarder leaves the conversions off: a statement the parser reads comes back as it is.
		assertEquals("select id from posts where id in (1,2)", forwarder.convert("select id from posts where id in (1,2)"));
		// clear, recorded as clearnull, comes first, then addStatement with the statement.
		assertEquals(List.of("clearnull", "addStatement[select id from posts where id in (1,2)]"), events);
		events.clear();
		assertThrows(ComponentRuntimeException.class, () -> forwarder.convert("select from where"));
		// A statement that can't be read gives two events; the second is addError with an empty
		// first argument and SQL as its second.
		assertEquals(2, events.size());
		assertTrue(events.get(1).startsWith("addError[, SQL, "), events.toString());
	}
}
