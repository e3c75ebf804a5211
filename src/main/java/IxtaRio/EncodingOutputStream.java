package IxtaRio;

import java.io.IOException;
import java.io.OutputStream;

/** An output stream whose bytes go through a BlockEncoder to the target stream; close finishes the encoding. */
abstract class EncodingOutputStream extends OutputStream {
    protected OutputStream target;
    protected BlockEncoder encoder;
    /** Open: set once the stream is built, cleared by close. */
    protected boolean ready;

    protected abstract void flushBuffer() throws IOException;

    protected abstract void closeBuffer() throws IOException;

    @Override
    public void write(int b) throws IOException {
        // Subclasses must override write(byte[], int, int): OutputStream's default calls
        // write(int), which would loop back here.
        write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void flush() throws IOException {
        // Buffered bytes go out first, so target.flush sees them.
        flushBuffer();
        target.flush();
    }

    @Override
    public void close() throws IOException {
        // Cleared before the steps, so a second close does nothing even if one of them threw.
        if (ready) {
            ready = false;
            // Order matters: the last buffered bytes reach the encoder, finish completes the
            // encoding, and target closes last.
            closeBuffer();
            encoder.finish();
            target.close();
        }
    }
}
