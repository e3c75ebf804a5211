package IxtaRio;

/** Encrypts or decrypts a byte range: what a cipher suite's factories hand out. */
interface CipherTransform {
    /**
     * Processes data[offset .. offset + length); with padding, the result's length can differ from
     * length.
     */
    byte[] process(byte[] data, int offset, int length) throws Exception;
}
