package IxtaRio;

/** Writes a connection's packets to its client, through its TLS layer. */
final class PacketSender extends PacketWriter {
    private final SecureSessionEndpoint secureSession;

    public PacketSender(String name, ConnectionRegistry registry, SecureSessionEndpoint secureSession) {
        this.secureSession = secureSession;
    }

    @Override
    public void write(byte[] data, int offset, int length) {
        try {
            secureSession.send(data, offset, length);
        } catch (DriverException e) {
            // write declares no checked exception, so the driver error is wrapped in an unchecked
            // one.
            throw new ComponentRuntimeException(e);
        }
    }
}
