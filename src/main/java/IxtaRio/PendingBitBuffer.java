package IxtaRio;

/** Output of a codec not yet handed on: whole bytes, plus up to 7 bits written least significant first. */
class PendingBitBuffer {
    private final ByteArrayBuilder bytes = new ByteArrayBuilder();
    private int bits;
    int bitCount;

    public void reset() {
        bytes.clear();
        bits = 0;
        bitCount = 0;
    }

    public boolean isEmpty() { return bytes.length() == 0 && bitCount == 0; }

    public void writeBits(int value, int count) {
        // Masks value to count bits and places them above the bits already pending. For example,
        // with 3 pending bits, writeBits(5, 3) puts 101 in bits 3 to 5.
        bits |= (value & ((1 << count) - 1)) << bitCount;
        bitCount += count;
        // Whole bytes move out at once, so at most 7 bits stay pending.
        while (bitCount >= 8) {
            bytes.appendByte((byte) bits);
            bits >>>= 8;
            bitCount -= 8;
        }
    }

    public void alignToByte() {
        // Pads with zero bits up to the next byte boundary.
        if (bitCount > 0) writeBits(0, 8 - bitCount);
    }

    /** Moves up to length whole bytes into buffer and returns how many. */
    public int flush(byte[] buffer, int offset, int length) {
        int count = Math.min(length, bytes.length());
        System.arraycopy(bytes.getData(), 0, buffer, offset, count);
        // Keeps the bytes not yet handed on. Pending bits are not flushed.
        bytes.set(bytes.subBytes(count, bytes.length() - count));
        return count;
    }
}
