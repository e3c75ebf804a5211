/*
 * Sends already built bytes, unchanged, through the writer when executed.
 */
package IxtaRio;

/** Ready-made packet bytes as the answer. */
final class PacketResponse implements QueryResult {
    private final byte[] bytes;
    private final PacketWriter writer;

    public PacketResponse(byte[] bytes, PacketWriter writer) {
        this.bytes = bytes;
        this.writer = writer;
    }

    public void send() { if (bytes.length > 0) writer.write(bytes, 0, bytes.length); }

    @Override
    public void execute() { send(); }

    /**
     * -1 means the answer carries no row count.
     */
    @Override
    public long rowCount() { return -1; }
}
