package IxtaRio;

/** Collects the plain bytes of a connection (after TLS, when it is on) and cuts them into packets. */
final class PacketAssembler implements DataHandler {
    private final SecureSessionEndpoint secureSession;
    private final ByteArrayBuilder buffer = new ByteArrayBuilder();
    private long capabilities;

    public PacketAssembler(SecureSessionEndpoint secureSession) {
        this.secureSession = secureSession;
        // Registers as the session's handler, so decrypted bytes come back through handle.
        secureSession.setHandler(this);
    }

    public void setCapabilities(long capabilities) { this.capabilities = capabilities; }

    public void append(byte[] bytes, int offset, int length) throws DriverException {
        // Bytes pass through the TLS session first. Only its plain output reaches the buffer, by
        // way of handle.
        secureSession.receive(bytes, offset, length);
    }

    @Override
    public synchronized void handle(byte[] data, int offset, int length) { buffer.append(data, offset, length); }

    /** The next whole packet, or null; a packet of 16 MB or more is refused. */
    public synchronized Packet next() {
        Packet p = Packet.parse(buffer.getData(), capabilities);
        // Null covers both a missing header and a payload still incomplete. The buffer is left as
        // it is for the next call.
        if (p == null || p.data == null) return null;
        // A payload of exactly 0xFFFFFF bytes means the packet continues in the next one. Such
        // split packets are not joined.
        if (p.length - 4 == 0xFFFFFF) throw new ComponentRuntimeException(new DriverException("Packets of 16 MB or more are not supported."));
        // Keeps only the bytes after this packet, so the next call starts at the following header.
        byte[] rest = buffer.subBytes(p.length, buffer.length() - p.length);
        buffer.set(rest);
        return p;
    }
}
