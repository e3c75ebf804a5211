package IxtaRio;

import java.util.Arrays;

/** One MySQL packet: its length with the 4-byte header, its payload and its sequence id. */
final class Packet {
    public int length;
    public byte[] data = CommonConstants.DEFAULT_BYTES;
    public byte sequence;

    /** The packet at the start of bytes, or null when not even its header is there; its data only when it is whole. */
    public static Packet parse(byte[] bytes, long capabilities) {
        return parse(bytes, 0, bytes.length);
    }

    static Packet parse(byte[] bytes, int offset, int available) {
        if (available < 4) return null;
        Packet p = create(bytes[offset + 3]);
        p.length = ((bytes[offset] & 255) | (bytes[offset + 1] & 255) << 8 | (bytes[offset + 2] & 255) << 16) + 4;
        p.data = available >= p.length ? Arrays.copyOfRange(bytes, offset + 4, offset + p.length) : null;
        return p;
    }

    /** A packet with only its sequence id, to which a reply follows. */
    public static Packet create(byte sequence) {
        Packet p = new Packet();
        p.sequence = sequence;
        p.length = 4;
        return p;
    }
}
