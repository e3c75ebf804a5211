package IxtaRio;

/** Receives the blocks that an encoder hands out (DeflateEncoder's compressed output). */
interface BlockListener {
    /**
     * The bytes to use are data[offset .. offset + length).
     */
    void writeBlock(byte[] data, int offset, int length);
}
