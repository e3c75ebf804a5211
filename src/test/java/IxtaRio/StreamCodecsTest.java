package IxtaRio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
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
}
