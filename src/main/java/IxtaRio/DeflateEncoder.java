/*
 * Compresses bytes read from its source through a DeflateWriter, which hands compressed output
 * back to write; write passes it to the listener and counts it in totalRead. decodeInto runs a
 * state machine: state 0 creates the writer and moves to 3, state 3 feeds every readable byte to
 * the writer, state 1 finishes the writer and moves to 2, and any other state does nothing. It
 * always returns 0, so output reaches callers only through the listener.
 */
package IxtaRio;

class DeflateEncoder extends AbstractStreamDecoder implements ByteSink {
    private int compressionLevel = 16;
    private DeflateWriter deflater = null;
    private BlockListener listener = null;

    public DeflateEncoder(int compressionLevel) {
        this.compressionLevel = compressionLevel;
        state = 0;
        source = new PendingBitBuffer();
        reset();
    }

    @Override
    public int decodeInto(byte[] dest, int off, int len) throws DriverException {
        try {
            switch (state) {
                case 0:
                    state = 3;
                    // The writer's buffer size is len, or 4096 when len is not positive.
                    deflater = new DeflateWriter(null, compressionLevel, this, (len > 0 ? len : 4096));
                    break;
                case 1:
                    if (deflater == null) {
                        deflater = new DeflateWriter(null, compressionLevel, this, (len > 0 ? len : 4096));
                    }

                    // clean-up
                    deflater.finish();
                    state = 2;
                    return 0;
                case 3:
                    // stay put
                    break;
                default:
                    return 0;
            }

            if (isExhausted()) {
                return 0;
            }

            int b = 0;
            while ((b = readByte()) != -1) {
                deflater.write(b);
            }
        } catch (Exception ex) {
            throw new DriverException(104, "Error encoding data.");
        }

        return 0;
    }

    public void setListener(BlockListener listener) {
        this.listener = listener;
    }

    @Override
    public void write(byte[] buff, int off, int len) {
        if (listener != null) {
            listener.writeBlock(buff, off, len);
        }

        // Counts compressed bytes written out, even when no listener is set.
        totalRead += len;
    }
}
