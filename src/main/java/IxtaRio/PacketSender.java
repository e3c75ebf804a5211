package IxtaRio;

/** Writes a connection's packets to its client, through its TLS layer. */
final class PacketSender extends PacketWriter {
    private final SecureSessionEndpoint sessionState;

    public PacketSender(String name, ConnectionRegistry registry, SecureSessionEndpoint sessionState) {
        this.sessionState = sessionState;
    }

    @Override
    public void write(byte[] data, int offset, int length) {
        try {
            sessionState.send(data, offset, length);
        } catch (DriverException e) {
            throw new ComponentRuntimeException(e);
        }
    }
}
