package IxtaRio;

class PacketWriter {
    public PacketBuffer writer = new PacketBuffer();
    public byte[] payload = CommonConstants.DEFAULT_BYTES;

    public PacketWriter() {
    }

    /**
     * The sequence is set before the buffer reads the stream. The stream is cleared only after its
     * bytes are taken as payload.
     */
    public void fill(PacketStream mysqlSocketFactory, int packetSequence) {
        mysqlSocketFactory.setSequence(packetSequence);
        this.writer.readFrom(mysqlSocketFactory);
        this.payload = mysqlSocketFactory.toBytes();
        mysqlSocketFactory.clear();
    }

    /** Packets to send: this writer keeps them in its buffer. */
    public void write(byte[] data, int offset, int length) {
        this.writer.append(data, offset, length);
    }
}
