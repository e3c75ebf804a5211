package IxtaRio;

/** Counts the bytes of the packets built since the last reset. */
final class PacketLength {
    /**
     * Total bytes, headers included, added by PacketBuilder since the last reset.
     */
    public long value;

    public void reset() { value = 0; }
}
