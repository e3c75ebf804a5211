package IxtaRio;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/** Raw deflate (no zlib header) over java.util.zip; the compressed bytes go to the sink (DeflateEncoder gives no stream). */
class DeflateWriter extends DeflaterOutputStream {
    /**
     * nowrap true: no zlib header or Adler-32 trailer; bufferSize sizes the compressor's output
     * buffer.
     */
    DeflateWriter(OutputStream out, int level, ByteSink sink, int bufferSize) {
        // Deflater takes levels -1..9 only; a larger one means the strongest.
        super(new OutputStream() {
            @Override
            public void write(int b) { sink.write(new byte[] {(byte) b}, 0, 1); }

            @Override
            public void write(byte[] b, int off, int len) { sink.write(b, off, len); }
        }, new Deflater(Math.max(-1, Math.min(9, level)), true), bufferSize);
    }

    @Override
    public void finish() throws IOException {
        // finish drains the last compressed bytes to the sink first. end then frees the native
        // Deflater, so no write may follow.
        super.finish();
        def.end();
    }
}
