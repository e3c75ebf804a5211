/*
 * Collects bytes in a backing array that grows by doubling, with length marking how many are in
 * use. clear and set reuse the array rather than shrinking it. getData and toByteArray hand out
 * copies trimmed to length. The static helpers search and compare ranges of plain arrays.
 */
package IxtaRio;

import java.util.Arrays;

/** A growable byte array. */
public class ByteArrayBuilder {
    private byte[] data = new byte[64];
    private int length;

    public void append(byte[] bytes) { append(bytes, 0, bytes.length); }

    public void append(byte[] bytes, int offset, int count) {
        ensure(length + count);
        System.arraycopy(bytes, offset, data, length, count);
        length += count;
    }

    /** Appends the bytes from start up to (not including) end. */
    public void appendRange(byte[] bytes, int start, int end) { append(bytes, start, end - start); }

    public void appendByte(byte b) { ensure(length + 1); data[length++] = b; }

    public void set(byte[] bytes) { length = 0; append(bytes); }

    public void setRange(byte[] bytes, int start, int count) { length = 0; append(bytes, start, count); }

    public byte[] subBytes(int start, int count) { return Arrays.copyOfRange(data, start, start + count); }

    public byte[] leftBytes(int count) { return subBytes(0, count); }

    public byte byteAt(int index) { return data[index]; }

    public byte[] getData() { return Arrays.copyOf(data, length); }

    public byte[] toByteArray() { return getData(); }

    public void clear() { length = 0; }

    public int length() { return length; }

    /**
     * Growing zero-fills the new span, so bytes left behind by an earlier clear or a shorter
     * length never reappear. Shrinking keeps those bytes but puts them outside length.
     */
    public void setLength(int newLength) {
        ensure(newLength);
        if (newLength > length) Arrays.fill(data, length, newLength, (byte) 0);
        length = newLength;
    }

    private void ensure(int capacity) {
        // Grows to the larger of the need and twice the current size: at 64 bytes, a need of 70
        // gives 128 and a need of 200 gives 200.
        if (capacity > data.length) data = Arrays.copyOf(data, Math.max(capacity, data.length * 2));
    }

    /** The first index in [from, end) where pattern starts and fits before end, or -1. */
    public static int indexOf(byte[] bytes, byte[] pattern, int from, int end) {
        // The bound i + pattern.length <= end keeps every match inside the range, and a negative
        // from starts the search at 0.
        for (int i = Math.max(from, 0); i + pattern.length <= end; i++)
            if (regionEquals(bytes, i, pattern, 0, pattern.length)) return i;
        return -1;
    }

    public static boolean regionEquals(byte[] a, int aOffset, byte[] b, int bOffset, int count) {
        return Arrays.equals(a, aOffset, aOffset + count, b, bOffset, bOffset + count);
    }
}
