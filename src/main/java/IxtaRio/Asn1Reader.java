package IxtaRio;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;

/**
 * BER/DER reader. Input may come in pieces (addInput): a read that needs bytes not given yet returns
 * null, and is done again after more input. An element of indefinite length ends at its 00 00.
 * Tags are one byte (numbers below 31), as in every structure read here.
 */
class Asn1Reader {
    /**
     * Holds the input not yet dropped; the position p is at buf[p - start].
     */
    private byte[] buf;
    /** Positions are counted over all input: buf[0] stands at start, in[0] of the last input at base. */
    private int start, base, pos;
    /** The end of each element entered; -1 for an indefinite length. */
    private final ArrayDeque<Integer> ends = new ArrayDeque<>();

    /**
     * start and base stay 0 here, so positions are plain indexes into in, starting at off.
     */
    Asn1Reader(byte[] in, int off) {
        buf = in;
        pos = off;
    }

    /** Adds more input after what was given; the bytes already read are dropped. */
    void addInput(byte[] in, int off) {
        int end = start + buf.length;
        // Keeps the bytes from pos onward and appends in from off. For example, with start 0, 10
        // bytes, pos 6 and 5 new bytes at off 0, rest holds 9 bytes, start becomes 6 and base 10.
        byte[] rest = Arrays.copyOfRange(buf, pos - start, buf.length + in.length - off);
        System.arraycopy(in, off, rest, end - pos, in.length - off);
        buf = rest;
        start = pos;
        base = end - off;
    }

    /** The index in the last input that the reader has reached. */
    int getPosition() { return pos - base; }

    /** Whether the next header, or the end of the element entered, can be read. */
    boolean hasInput() {
        Integer end = ends.peek();
        // This is also true when the element entered ends exactly here, so exit needs no more
        // input.
        return end != null && end == pos || header(pos) != null;
    }

    boolean hasMore() {
        Integer end = ends.peek();
        // Outside any element, there is more while unread bytes remain.
        if (end == null) return pos < start + buf.length;
        if (end >= 0) return pos < end;
        // In an indefinite element, there is more until a full 00 00 is seen; a mark only partly
        // received counts as more.
        return !(pos + 2 <= start + buf.length && at(pos) == 0 && at(pos + 1) == 0);
    }

    /** The next tag, or -1 at the end of the element entered. */
    int peekTag() { return hasMore() && pos < start + buf.length ? at(pos) : -1; }

    void enter(int tag) {
        int[] h = header(pos);
        // This also throws when the header is not all there yet, not only when the tag is wrong.
        if (h == null || at(pos) != tag) throw fail("Expected the tag " + tag + " at " + pos);
        // Ends are absolute positions, so they stay valid after addInput. -1 makes exit search for
        // 00 00.
        ends.push(h[1] < 0 ? -1 : h[0] + h[1]);
        pos = h[0];
    }

    /** Leaves the element entered last, passing over what was not read of it. */
    void exit() {
        int end = ends.pop();
        // A definite element jumps to its end. An indefinite one skips whole elements until 00 00,
        // and throws if one is cut short.
        if (end >= 0) { pos = end; return; }
        while (at(pos) != 0 || at(pos + 1) != 0) pos = skip(pos);
        // Steps past the 00 00 mark itself.
        pos += 2;
    }

    /** The next whole element, header included, or null when it is not all there yet. */
    byte[] readElement() {
        int end = elementEnd(pos);
        // pos is left as it was, so the read can be done again after addInput.
        if (end < 0) return null;
        byte[] element = Arrays.copyOfRange(buf, pos - start, end - start);
        pos = end;
        return element;
    }

    /** The content of the next element, or null when it is not all there yet. */
    byte[] readValue() {
        int[] h = header(pos);
        if (h == null) return null;
        // Content of indefinite length has no single value to copy.
        if (h[1] < 0) throw fail("A value of indefinite length at " + pos);
        if (h[0] + h[1] > start + buf.length) return null;
        pos = h[0] + h[1];
        return Arrays.copyOfRange(buf, h[0] - start, pos - start);
    }

    /**
     * Big-endian two's complement; a value wider than 32 bits keeps only its low 32 bits.
     */
    int readInteger() { return new BigInteger(readValue()).intValue(); }

    /**
     * Any nonzero first byte reads as true.
     */
    boolean readBoolean() { return readValue()[0] != 0; }

    /** A string; an OBJECT IDENTIFIER reads as its dotted text. */
    String readString() {
        // The tag is taken before readValue moves pos past the element.
        boolean oid = peekTag() == 6;
        byte[] v = readValue();
        if (!oid) return new String(v, StandardCharsets.UTF_8);
        StringBuilder text = new StringBuilder();
        long arc = 0;
        for (byte b : v) {
            // Base-128: a byte with its high bit set means more bytes of the same arc follow.
            arc = arc << 7 | b & 0x7f;
            if (b < 0) continue;
            // The first number packs two arcs as X*40+Y, with X at most 2. For example, 42 gives
            // 1.2, 85 gives 2.5 and 120 gives 2.40.
            long first = Math.min(arc / 40, 2);
            if (text.length() == 0) text.append(first).append('.').append(arc - 40 * first);
            else text.append('.').append(arc);
            arc = 0;
        }
        return text.toString();
    }

    /** Reads a length-bounded part of the input that has no header of its own. */
    void enterFrame(int length) { ends.push(pos + length); }

    // The names the record files read under.
    void beginStruct() { enter(0x30); }
    void openSequence() { enter(0x30); }
    void beginSequence() { enter(0x30); }
    void enterSection() { enter(0x30); }
    void beginList(int tag) { enter(tag); }
    void openTag(int tag) { enter(tag); }
    void beginField(int tag) { enter(tag); }
    void endStruct() { exit(); }
    void endList() { exit(); }
    void closeTag() { exit(); }
    void closeSequence() { exit(); }
    void endSequence() { exit(); }
    void endField() { exit(); }
    void exitSection() { exit(); }
    void exitFrame() { exit(); }
    void limit(int length) { enterFrame(length); }
    void finish() { exit(); }
    int peekType() { return peekTag(); }
    boolean hasNext() { return hasMore(); }
    int nextKind() { return peekTag(); }
    int readInt() { return readInteger(); }
    byte[] readOctets() { return readValue(); }
    byte[] readBytes() { return readValue(); }

    /** The content start and length (-1 when indefinite) of the element at p, or null when its header is not all there. */
    int[] header(int p) {
        // At least the tag byte and the first length byte must be present.
        if (p + 2 > start + buf.length) return null;
        int first = at(p + 1), length = first;
        p += 2;
        // 0x80 alone is the indefinite form, which ends at 00 00.
        if (first == 0x80) length = -1;
        else if (first > 0x80) {
            // A long form with more than 4 length bytes is refused.
            if (first > 0x84) throw fail("A length of " + (first - 0x80) + " bytes");
            if (p + first - 0x80 > start + buf.length) return null;
            // The length bytes are big-endian; for example, 82 01 00 gives 256, with the content
            // starting 4 bytes after the tag.
            for (length = 0; first-- > 0x80; ) length = length << 8 | at(p++);
        }
        return new int[] {p, length};
    }

    /**
     * Returns -1 when the element, or any element nested in an indefinite one, is not all there
     * yet.
     */
    private int elementEnd(int p) {
        int[] h = header(p);
        if (h == null) return -1;
        if (h[1] >= 0) return h[0] + h[1] <= start + buf.length ? h[0] + h[1] : -1;
        // Walks the nested elements until 00 00; a nested element cut short ends the walk with -1.
        for (p = h[0]; p >= 0 && p + 2 <= start + buf.length; p = elementEnd(p))
            if (at(p) == 0 && at(p + 1) == 0) return p + 2;
        return -1;
    }

    private int skip(int p) {
        int end = elementEnd(p);
        if (end < 0) throw fail("An element cut short at " + p);
        return end;
    }

    private int at(int p) {
        // Reading past the input throws rather than returning null; the methods that can wait
        // check header or elementEnd first.
        if (p >= start + buf.length) throw fail("The input ends at " + p);
        return buf[p - start] & 0xff;
    }

    /**
     * The exception is unchecked, so read methods can fail without a throws clause.
     */
    private static ComponentRuntimeException fail(String message) {
        return new ComponentRuntimeException(new DriverException(message));
    }
}
