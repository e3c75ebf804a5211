/*
 * Accumulates a packet payload through the inherited builder; toBytes copies it behind a 4-byte
 * header made of the little-endian length and the sequence id.
 */
package IxtaRio;

/** A packet's payload as it is built, framed with its length and sequence id by toBytes. */
class PacketStream extends ByteArrayBuilder {
    private int sequence;

    public void setSequence(int sequence) { this.sequence = sequence; }

    public byte[] toBytes() {
        int n = length();
        byte[] bytes = new byte[n + 4];
        bytes[0] = (byte) n;
        bytes[1] = (byte) (n >> 8);
        bytes[2] = (byte) (n >> 16);
        // Only the low 8 bits of the sequence are kept, so 256 wraps to 0.
        bytes[3] = (byte) sequence;
        System.arraycopy(getData(), 0, bytes, 4, n);
        return bytes;
    }

    public void appendInt(long value, int bytes) {
        for (int i = 0; i < bytes; i++) appendByte((byte) (value >> (8 * i)));
    }

    public void appendLength(long n) {
        // MySQL length-encoded integer: 300 becomes 0xFC 0x2C 0x01, and 70000 takes 0xFD and three
        // bytes.
        if (n < 251) appendByte((byte) n);
        else if (n < 0x10000) { appendByte((byte) 0xFC); appendInt(n, 2); }
        else if (n < 0x1000000) { appendByte((byte) 0xFD); appendInt(n, 3); }
        else { appendByte((byte) 0xFE); appendInt(n, 8); }
    }

    public void appendText(byte[] text) {
        appendLength(text.length);
        append(text);
    }

    /**
     * NUL-terminated, unlike the length prefix of appendText.
     */
    public void appendNul(byte[] text) {
        append(text);
        appendByte((byte) 0);
    }
}
