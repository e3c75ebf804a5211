/*
 * Decodes byte blocks with a CharsetDecoder and hands each block's text to the sink. Bytes of a
 * character cut off at the end of a block stay in pending and are placed ahead of the next block.
 * Malformed or unmappable bytes become the decoder's replacement character.
 */
package IxtaRio;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

/** Decodes bytes that arrive in blocks and passes the text on; a character split between blocks waits for its rest. */
public class CharDecoder {
    private final CharsetDecoder decoder;
    private final CharSink sink;
    private ByteBuffer pending = ByteBuffer.allocate(0);

    public CharDecoder(String charset, CharSink sink) {
        decoder = Charset.forName(charset).newDecoder().onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
        this.sink = sink;
    }

    public void write(byte[] data, int offset, int length) throws Exception {
        ByteBuffer in = ByteBuffer.allocate(pending.remaining() + length).put(pending).put(data, offset, length).flip();
        CharBuffer out = CharBuffer.allocate((int) (in.remaining() * decoder.maxCharsPerByte()) + 1);
        decoder.decode(in, out, false);
        // Decoding with endOfInput false leaves an incomplete trailing sequence unread, and slice
        // keeps just those bytes.
        pending = in.slice();
        sink.onCharacters(out.array(), 0, out.position());
    }
}
