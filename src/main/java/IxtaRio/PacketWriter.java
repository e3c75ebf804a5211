/*
 * Collects bytes to send in a PacketBuffer and keeps the latest payload taken from a PacketStream.
 */
package IxtaRio;

class PacketWriter {
    public PacketBuffer buffer = new PacketBuffer();
    public byte[] payload = CommonConstants.DEFAULT_BYTES;

    public PacketWriter() {
    }

    /**
     * The sequence is set before the buffer reads the stream. The stream is cleared only after its
     * bytes are taken into payload.
     */
    public void fill(PacketStream stream, int packetSequence) {
        stream.setSequence(packetSequence);
        this.buffer.readFrom(stream);
        this.payload = stream.toBytes();
        stream.clear();
    }

    /** Packets to send: this writer keeps them in its buffer. */
    public void write(byte[] data, int offset, int length) {
        this.buffer.append(data, offset, length);
    }
}
