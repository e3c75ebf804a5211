package IxtaRio;

/** Takes bytes that a codec hands on. */
interface ByteSink {
    /**
     * The bytes to take are buffer[offset .. offset + length).
     */
    void write(byte[] buffer, int offset, int length);
}
