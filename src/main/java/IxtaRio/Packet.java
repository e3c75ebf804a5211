package IxtaRio;

import java.util.Arrays;

/** One MySQL packet: its length with the 4-byte header, its payload and its sequence id. */
final class Packet {
    public int length;
    public byte[] data = CommonConstants.DEFAULT_BYTES;
    public byte sequence;

    /** The packet at the start of bytes, or null when not even its header is there; its data only when it is whole. */
    public static Packet parse(byte[] bytes, long capabilities) {
        if (bytes.length < 4) return null;
        // The fourth header byte is the sequence id.
        Packet p = create(bytes[3]);
        // The first three bytes are the payload length, little-endian, and 4 is added for the
        // header. For example, 05 00 00 gives length 9.
        p.length = ((bytes[0] & 255) | (bytes[1] & 255) << 8 | (bytes[2] & 255) << 16) + 4;
        // Null data marks a packet whose payload has not fully arrived yet.
        p.data = bytes.length >= p.length ? Arrays.copyOfRange(bytes, 4, p.length) : null;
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
