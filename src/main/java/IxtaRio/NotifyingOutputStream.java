package IxtaRio;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Writes through to its stream and tells the listener of each block written. */
class NotifyingOutputStream extends FilterOutputStream {
    private final BlockListener listener;

    NotifyingOutputStream(OutputStream out, BlockListener listener) {
        super(out);
        this.listener = listener;
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        // The listener hears of a block only after the stream took it; a failed write tells it
        // nothing.
        out.write(data, offset, length);
        if (listener != null) listener.writeBlock(data, offset, length);
    }
}
