package IxtaRio;

/** The sizes in bits from min to max in steps of skip. */
class SizeRange {
    final int min, max, skip;

    SizeRange(int min, int max, int skip) {
        this.min = min;
        this.max = max;
        this.skip = skip;
    }

    boolean contains(int bits) {
        // skip must not be 0, or % throws. Example: 128 to 256 in steps of 64 holds 128, 192 and
        // 256.
        return bits >= min && bits <= max && (bits - min) % skip == 0;
    }
}
