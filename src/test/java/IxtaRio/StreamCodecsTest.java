/*
 * Tests the project's stream and format codecs by checking each result with something outside the
 * project: the JDK's Inflater and XML parser, curl, ls and raw UDP sockets. Deflate output must
 * inflate back to the input, multipart bodies written by curl must split at their boundaries, and
 * ls lines must parse to the sizes and times the file system reports. Syslog messages are checked
 * both ways through loopback sockets. Other cases cover the output window, SQL translation, XML
 * built from paths and a stream copy.
 */
package IxtaRio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.Test;

/** The stream codecs, each checked by a reader that is not this project's. */
class StreamCodecsTest
{
	@Test
	void deflateInChunksInflatesWithTheJdk() throws Exception
	{
		// 45 ASCII bytes repeated 2000 times make 90000 bytes, fed below in three 30000-byte
		// chunks.
		byte[] text = "The quick brown fox jumps over the lazy dog. ".repeat(2000).getBytes(StandardCharsets.US_ASCII);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DeflateEncoder encoder = new DeflateEncoder(16);
		// Compressed bytes go to the listener as they are produced, not to the buffer passed to
		// decodeInto.
		encoder.setListener(out::write);
		byte[] unused = new byte[0];
		for (int from = 0; from < text.length; from += 30000)
		{
			encoder.setInput(text, from, Math.min(30000, text.length - from));
			// An empty buffer is passed only to drive the encoder over the input just set.
			encoder.decodeInto(unused, 0, 0);
		}
		// markReading, then one more call, ends the stream; without it the output may lack its
		// final block and isDone stays false.
		encoder.markReading();
		encoder.decodeInto(unused, 0, 0);
		assertTrue(encoder.isDone());
		assertEquals(out.size(), encoder.totalRead);
		// Inflater(true) reads raw deflate with no zlib header or checksum, so the encoder's
		// output must be a bare deflate stream.
		Inflater inflater = new Inflater(true);
		inflater.setInput(out.toByteArray());
		byte[] back = new byte[text.length];
		assertEquals(text.length, inflater.inflate(back));
		assertTrue(inflater.finished());
		assertArrayEquals(text, back);
	}

	@Test
	void decoderReadsOnlyItsWindowAndIsDoneOnceFinishedAndFlushed()
	{
		DeflateEncoder encoder = new DeflateEncoder(16);
		encoder.source.writeBits(0xAB, 8);
		// Only the first two of the three bytes are in the window, so the third read returns -1
		// instead of 3.
		encoder.setInput(new byte[] { 1, 2, 3 }, 0, 2);
		assertEquals(1, encoder.readByte());
		assertEquals(2, encoder.readByte());
		assertEquals(-1, encoder.readByte());
		// Finishing is not enough: isDone stays false until the pending output byte, the eight
		// bits written to source above, has been read.
		encoder.markFinished();
		assertFalse(encoder.isDone());
		assertEquals(1, encoder.readCounted(new byte[1], 0, 1));
		assertTrue(encoder.isDone());
	}

	@Test
	void translateConvertsFunctionsNamesAndStrings() throws Exception
	{
		java.util.List<String> reported = new java.util.ArrayList<String>();
		TranslationListener listener = (TranslationListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { TranslationListener.class }, (proxy, method, args) -> reported.add(method.getName() + " " + args[3]));
		TranslationAdapter adapter = new TranslationAdapter(listener);
		String mysql = "SELECT IFNULL(`post title`, \"none\") FROM posts";
		// The adapter alone returns the statement unchanged and only reports it; malformed SQL
		// throws rather than passing through.
		assertEquals(mysql, adapter.translate(mysql));
		assertEquals("[reportStatement " + mysql + "]", reported.toString());
		assertThrows(ComponentRuntimeException.class, () -> adapter.translate("SELECT FROM WHERE"));
		SqlTranslator translator = new SqlTranslator(adapter, null);
		// The translator turns IFNULL into COALESCE, backquoted names into double-quoted ones and
		// the double-quoted string into a single-quoted literal.
		assertEquals("SELECT COALESCE(\"post title\", 'none') FROM posts", translator.translate(mysql));
		translator.setFunctionConversion(false);
		translator.setLiteralConversion(false);
		// With function and literal conversion off, IFNULL and "none" stay, yet backquoted names
		// are still rewritten.
		assertEquals("SELECT IFNULL(\"post title\", \"none\") FROM posts", translator.translate(mysql));
	}

	@Test
	void outputWindowCopiesBackReferences() throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		OutputWindow window = new OutputWindow();
		window.resetBuffer(4);
		window.setOutput(out);
		window.writeByte((byte) 'a');
		window.writeByte((byte) 'b');
		// The copy reads bytes it has just written itself, so the two written bytes expand to five
		// more in alternation, seven in all, more than the 4-byte window holds.
		window.copyFromWindow(1, 5);
		assertEquals('b', window.getByteAt(1));
		// close flushes what remains in the window to the output stream.
		window.close();
		assertEquals("abababa", out.toString(StandardCharsets.US_ASCII));
	}

	@Test
	void multipartBodyWrittenByCurlSplitsIntoItsParts() throws Exception
	{
		Path file = Files.createTempFile("part", ".txt");
		Files.writeString(file, "first line\r\nsecond line");
		byte[] body;
		String boundary;
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			// curl sends a multipart form with a file part a and a field b to a one-shot server on
			// this socket.
			Process curl = new ProcessBuilder("curl", "-s", "-F", "a=@" + file, "-F", "b=x", "http://127.0.0.1:" + server.getLocalPort() + "/").start();
			try (Socket client = server.accept())
			{
				InputStream in = client.getInputStream();
				ByteArrayOutputStream head = new ByteArrayOutputStream();
				while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) head.write(in.read());
				String headers = head.toString(StandardCharsets.ISO_8859_1);
				boundary = find(headers, "boundary=(\\S+)");
				// The body is read by its Content-Length, since curl keeps the connection open
				// until it gets a reply.
				body = in.readNBytes(Integer.parseInt(find(headers, "(?i)content-length: (\\d+)")));
				// A complete 200 reply with Connection: close lets curl exit with status 0.
				client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			}
			assertEquals(0, curl.waitFor());
		}
		finally
		{
			Files.delete(file);
		}
		TextEncoding utf8 = new TextEncoding("UTF-8");
		BoundaryInputStream parts = new BoundaryInputStream(new ByteArrayInputStream(body), ("--" + boundary).getBytes(StandardCharsets.US_ASCII));
		parts.setCheckTerminator(true);
		// The first boundary begins the body, so the preamble before it is empty.
		assertEquals("", parts.readString(utf8));
		// Later boundaries include the CRLF before the dashes, so that CRLF is not counted as part
		// content.
		parts.setBoundary(("\r\n--" + boundary).getBytes(StandardCharsets.US_ASCII));
		String first = parts.readString(utf8), second = parts.readString(utf8);
		// Each part includes its headers, then a blank line, then its content with inner CRLFs
		// kept.
		assertTrue(first.contains("name=\"a\"") && first.endsWith("\r\n\r\nfirst line\r\nsecond line"), first);
		assertTrue(second.contains("name=\"b\"") && second.endsWith("\r\n\r\nx"), second);
		// After the last part only the closing "--" and its CRLF remain.
		assertEquals("--\r\n", parts.readString(utf8));
		assertEquals(body.length, parts.getBytesConsumed());
	}

	private static String find(String text, String regex)
	{
		Matcher m = Pattern.compile(regex).matcher(text);
		assertTrue(m.find(), text);
		return m.group(1);
	}

	/** What read() gives byte by byte, "|" for a boundary. */
	private static String readBytes(BoundaryInputStream in) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		// read() returns -2 at a boundary, so a boundary is shown as "|".
		for (int b; (b = in.read()) != -1; ) sb.append(b == -2 ? "|" : String.valueOf((char) b));
		return sb.toString();
	}

	@Test
	void boundaryAtTheEndOfTheBufferedData() throws Exception
	{
		byte[] boundary = "--B".getBytes(StandardCharsets.US_ASCII);
		// A boundary at the very end of the input is still reported before end of stream.
		assertEquals("data|", readBytes(new BoundaryInputStream(new ByteArrayInputStream("data--B".getBytes(StandardCharsets.US_ASCII)), boundary)));
		for (boolean check : new boolean[] { false, true })
		{
			// SequenceInputStream serves one source at a time, so the buffered data ends right
			// after "--B" and the bytes after it arrive in a later read.
			BoundaryInputStream in = new BoundaryInputStream(new SequenceInputStream(new ByteArrayInputStream("AAAA--B".getBytes(StandardCharsets.US_ASCII)),
					new ByteArrayInputStream("\r\nrest".getBytes(StandardCharsets.US_ASCII))), boundary);
			in.setCheckTerminator(check);
			// Whether or not the terminator is checked, reading goes on past the boundary, and the
			// CRLF after it is returned as data.
			assertEquals("AAAA|\r\nrest", readBytes(in));
		}
	}

	@Test
	void lsListingLinesParseOneEntryEach() throws Exception
	{
		Path dir = Files.createTempDirectory("listing");
		Files.writeString(dir.resolve("a.txt"), "12345");
		Files.writeString(dir.resolve("b.txt"), "");
		Process ls = new ProcessBuilder("ls", "-l", "--time-style=long-iso", dir.toString()).start();
		String[] lines = new String(ls.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split("\n");
		assertEquals(0, ls.waitFor());
		// Two filetime fields take the date and the time that --time-style=long-iso prints as
		// separate words.
		FileInfoParser parser = new FileInfoParser("mode links owner group filesize filetime filetime filename");
		for (int i = 1; i <= 2; i++)
		{
			parser.parseAttributes(lines[i]);
			Path entry = dir.resolve(parser.getFileName());
			assertEquals(Files.size(entry), parser.getSize());
			// ls shows modification time in the local zone to the minute, so the expected value is
			// formatted the same way.
			assertEquals(java.time.LocalDateTime.ofInstant(Files.getLastModifiedTime(entry).toInstant(), java.time.ZoneId.systemDefault())
					.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), parser.getTimestamp());
		}
		// The parser keeps the last line's fields, the entry for b.txt.
		assertEquals("b.txt", parser.getFileName());
		Files.delete(dir.resolve("a.txt"));
		Files.delete(dir.resolve("b.txt"));
		Files.delete(dir);
	}

	@Test
	void xmlFromPathsReadsBackWithTheJdkParser() throws Exception
	{
		XmlPathBuilder builder = new XmlPathBuilder();
		// Indexes in these paths start at 0 while XPath's start at 1, so item[0] is read back as
		// item[1]; the markup characters must be escaped.
		builder.addXPath("/root/item[0]/name", "x<y & \"z\"");
		builder.addXPath("/root/item[1]/name", "y");
		// An attribute is written straight after the step with @, without a slash.
		builder.addXPath("/root/item[1]@id", "7");
		builder.addXPath("/root/count", "2");
		XPath xpath = XPathFactory.newInstance().newXPath();
		org.w3c.dom.Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(builder.toString().getBytes(StandardCharsets.UTF_8)));
		assertEquals("x<y & \"z\"", xpath.evaluate("/root/item[1]/name", doc));
		assertEquals("y", xpath.evaluate("/root/item[2]/name", doc));
		assertEquals("7", xpath.evaluate("/root/item[2]/@id", doc));
		assertEquals("2", xpath.evaluate("/root/count", doc));
		assertEquals("2", xpath.evaluate("count(/root/item)", doc));
		// A function call such as last() in a step is refused with this error code.
		DriverException bad = assertThrows(DriverException.class, () -> builder.addXPath("/root/item[last()]", "v"));
		assertEquals(327685, bad.getErrorCode());
		assertTrue(bad.getMessage().startsWith("Error adding XPath: Illegal XPath"), bad.getMessage());
		// The builder stays usable after the refused path.
		builder.addXPath("/root/total", "3");
		assertEquals("3", xpath.evaluate("/root/total", DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(builder.toString().getBytes(StandardCharsets.UTF_8)))));
		builder.clear();
		builder.setIncludeHeader(false);
		// Asking for a[2] with no header creates the missing a[0] and a[1] as empty elements.
		builder.addXPath("a[2]", "v");
		assertEquals("<a></a><a></a><a>v</a>", builder.toString());
	}

	@Test
	void streamCopyTaskCopiesItsInputToItsOutput() throws Exception
	{
		byte[] data = new byte[10000];
		// A fixed seed keeps the 10000 bytes the same from run to run.
		new java.util.Random(1).nextBytes(data);
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StreamCopyTask task = new StreamCopyTask();
		// The method references supply the read and write calls of the single source and single
		// sink.
		task.setStreams(new SourceStream[] { in::read }, new ByteSink[] { out::write });
		task.copyAll();
		assertArrayEquals(data, out.toByteArray());
	}

	@Test
	void syslogMessageReachesALocalUdpSocket() throws Exception
	{
		try (DatagramSocket receiver = new DatagramSocket(0, InetAddress.getLoopbackAddress()))
		{
			receiver.setSoTimeout(5000);
			SyslogClient client = new SyslogClient();
			client.query("RemoteHost=127.0.0.1");
			client.query("RemotePort=" + receiver.getLocalPort());
			client.query("LocalPort=0");
			// The priority is facility times 8 plus severity; <133> is 16 times 8 plus 5, so plain
			// messages go out with severity 5.
			client.sendFacilityMessage(16, "myhost", "mytag", "x y");
			DatagramPacket packet = new DatagramPacket(new byte[1000], 1000);
			receiver.receive(packet);
			String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
			Matcher m = Pattern.compile("<133>(\\w{3} [ \\d]\\d \\d\\d:\\d\\d:\\d\\d) myhost mytag: x y").matcher(text);
			assertTrue(m.matches(), text);
			// The timestamp's first six characters are the month and a day padded with a space, as
			// syslog writes "Oct  9".
			java.time.MonthDay day = java.time.MonthDay.parse(m.group(1).substring(0, 6), java.time.format.DateTimeFormatter.ofPattern("MMM ppd", java.util.Locale.US));
			assertEquals(java.time.MonthDay.now(), day);
		}
	}

	@Test
	void activeSyslogClientReportsWhatItReceives() throws Exception
	{
		BlockingQueue<List<Object>> received = new ArrayBlockingQueue<List<Object>>(4);
		SyslogListener listener = (SyslogListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SyslogListener.class }, (proxy, method, args) -> received.add(new ArrayList<Object>(Arrays.asList(method.getName(), args))));
		SyslogClient client = new SyslogClient(listener);
		client.query("LocalPort=0");
		// Setting Active returns the new value; with LocalPort 0 the client binds an ephemeral
		// port, read back through the next query.
		assertEquals("true", client.query("Active=true"));
		int port = Integer.parseInt(client.query("LocalPort"));
		// Priority 134 is facility 16 times 8 plus severity 6, which the listener receives as
		// local0 and Informational.
		byte[] message = "<134>Oct  9 22:33:20 myhost mytag: hi".getBytes(StandardCharsets.US_ASCII);
		try (DatagramSocket sender = new DatagramSocket(0, InetAddress.getLoopbackAddress()))
		{
			sender.send(new DatagramPacket(message, message.length, InetAddress.getLoopbackAddress(), port));
			List<Object> event = received.poll(5, TimeUnit.SECONDS);
			assertEquals("onTransfer", event.get(0));
			Object[] args = (Object[]) event.get(1);
			// The tag stays in the message text; the arguments after these eight are the raw
			// datagram and the sender's address and port.
			assertEquals(Arrays.asList(16, "local0", 6, "Informational", "Oct  9 22:33:20", "myhost", "mytag: hi", true), Arrays.asList(args).subList(0, 8));
			assertArrayEquals(message, (byte[]) args[8]);
			assertEquals(Arrays.asList("127.0.0.1", sender.getLocalPort()), Arrays.asList(args).subList(9, 11));
		}
		finally
		{
			// Deactivating in finally releases the listening socket even when an assertion fails.
			client.query("Active=false");
		}
	}
}
