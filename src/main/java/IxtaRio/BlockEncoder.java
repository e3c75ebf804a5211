package IxtaRio;

import java.io.IOException;
import java.io.OutputStream;

/** Pushes bytes through a DeflateEncoder in blocks of at most blockSize; the blocks it hands back go to the target. */
class BlockEncoder {
    private static final byte[] NO_BYTES = new byte[0];
    private final OutputStream target;
    private final DeflateEncoder codec;
    private final int blockSize;

    BlockEncoder(OutputStream target, DeflateEncoder codec, int blockSize) {
        this.target = target;
        this.codec = codec;
        this.blockSize = blockSize;
    }

    /**
     * The new input is handed to the codec, and run then drains it in blocks.
     */
    void encode(byte[] data, int offset, int length) throws IOException {
        codec.setInput(data, offset, length);
        run();
    }

    void encodeBlock(byte[] data, int offset, int length) throws IOException {
        target.write(data, offset, length);
    }

    /** Flushes the rest of the compressed data. */
    void finish() throws IOException {
        // The codec is marked before the last run, so that run hands out what remains.
        codec.markReading();
        run();
    }

    private void run() throws IOException {
        try {
            codec.decodeInto(NO_BYTES, 0, blockSize);
        } catch (DriverException e) {
            // The DriverException is rethrown as an IOException with the cause kept, matching the
            // stream-style callers.
            throw new IOException(e.getMessage(), e);
        }
    }
}
