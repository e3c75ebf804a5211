package IxtaRio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Inflater;

import org.junit.jupiter.api.Test;

/** The stream codecs, each checked by a reader that is not this project's. */
class StreamCodecsTest
{
	@Test
	void deflateInChunksInflatesWithTheJdk() throws Exception
	{
		byte[] text = "The quick brown fox jumps over the lazy dog. ".repeat(2000).getBytes(StandardCharsets.US_ASCII);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DeflateEncoder encoder = new DeflateEncoder(16);
		encoder.setListener(out::write);
		byte[] unused = new byte[0];
		for (int from = 0; from < text.length; from += 30000)
		{
			encoder.setInput(text, from, Math.min(30000, text.length - from));
			encoder.decodeInto(unused, 0, 0);
		}
		encoder.markReading();
		encoder.decodeInto(unused, 0, 0);
		assertTrue(encoder.isDone());
		assertEquals(out.size(), encoder.totalRead);
		Inflater inflater = new Inflater(true);
		inflater.setInput(out.toByteArray());
		byte[] back = new byte[text.length];
		assertEquals(text.length, inflater.inflate(back));
		assertTrue(inflater.finished());
		assertArrayEquals(text, back);
	}

	@Test
	void translateConvertsFunctionsNamesAndStrings() throws Exception
	{
		java.util.List<String> reported = new java.util.ArrayList<String>();
		TranslationListener listener = (TranslationListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { TranslationListener.class }, (proxy, method, args) -> reported.add(method.getName() + " " + args[3]));
		LoggerAdapter adapter = new LoggerAdapter(listener);
		String mysql = "SELECT IFNULL(`post title`, \"none\") FROM posts";
		assertEquals(mysql, adapter.translate(mysql));
		assertEquals("[reportStatement " + mysql + "]", reported.toString());
		assertThrows(ComponentRuntimeException.class, () -> adapter.translate("SELECT FROM WHERE"));
		SqlTranslator translator = new SqlTranslator(adapter, null);
		assertEquals("SELECT COALESCE(\"post title\", 'none') FROM posts", translator.translate(mysql));
		translator.setFunctionConversion(false);
		translator.setLiteralConversion(false);
		assertEquals("SELECT IFNULL(\"post title\", \"none\") FROM posts", translator.translate(mysql));
	}
}
