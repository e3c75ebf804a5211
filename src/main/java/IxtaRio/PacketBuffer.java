package IxtaRio;

/** One row packet at a time: start gives it its sequence id, getBytes frames it. */
final class PacketBuffer extends PacketStream {
    public PacketBuffer() {
    }

    public PacketBuffer(int size, StatusMonitor session) {
    }

    public void readFrom(PacketStream stream) { set(stream.getData()); }

    public void start(int sequence) {
        // Clears the previous row before the new one is written.
        clear();
        setSequence(sequence);
    }

    public byte[] getBytes() { return toBytes(); }

    /**
     * The payload length plus the 4-byte header.
     */
    public int getLength() { return length() + 4; }
}
