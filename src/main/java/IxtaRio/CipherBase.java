package IxtaRio;

import java.util.Arrays;

/** The state of a block cipher transform and the dispatch to its modes, which BlockCipherMode implements. */
abstract class CipherBase implements CipherTransform {
    // Mode numbers: CBC 1, ECB 2, OFB 3, CFB 4 and CTS 5 as .NET numbers them, then CTR, OFB8 and CFB8.
    static final int CBC = 1, ECB = 2, OFB = 3, CFB = 4, CTS = 5, CTR = 6, OFB8 = 7, CFB8 = 8;

    byte[] key, workBuffer, iv, lastBlock;
    int blockSize, lastLength, blockOffset, mode, padding;
    /** A stream cipher: processBlock runs over the whole input at once. */
    boolean streamMode;

    protected CipherBase(byte[] key, int keyOffset, int keySize, int inputBlockSize, int outputBlockSize, int padding) {
        // The key is copied, so later changes to the caller's array do not reach it.
        this.key = Arrays.copyOfRange(key, keyOffset, keyOffset + keySize);
        this.blockSize = inputBlockSize;
        this.padding = padding;
        // workBuffer holds one block, which the block function works on in place.
        workBuffer = new byte[blockSize];
        // Two blocks, for the most that CTS holds back.
        lastBlock = new byte[2 * blockSize];
    }

    protected abstract void processEcb(byte[] input, int inOffset, int len, byte[] output, int outOffset) throws Exception;
    protected abstract void processCbc(byte[] input, int inOffset, int len, byte[] output, int outOffset) throws Exception;
    protected abstract void processOfb(byte[] input, int inOffset, int len, byte[] output, int outOffset) throws Exception;
    protected abstract void processOfb8(byte[] input, int inOffset, int len, byte[] output, int outOffset) throws Exception;
    protected abstract void processCfb8(byte[] input, int inOffset, int len, byte[] output, int outOffset) throws Exception;
    protected abstract void processCfb(byte[] input, int inOffset, int len, byte[] output, int outOffset) throws Exception;
    protected abstract void processWhole(byte[] input, int inOffset, int len, byte[] output, int outOffset) throws Exception;
    protected abstract void processCtr(byte[] input, int inOffset, int len, byte[] output, int outOffset) throws Exception;
    protected abstract byte[] processCts(byte[] input, int inOffset, int len) throws Exception;

    /**
     * CBC and any number not listed run as CBC. CTS goes through processCts, which uses processCbc
     * for its leading blocks.
     */
    void processMode(byte[] input, int inOffset, int len, byte[] output, int outOffset) throws Exception {
        switch (mode) {
            case ECB: processEcb(input, inOffset, len, output, outOffset); break;
            case OFB: processOfb(input, inOffset, len, output, outOffset); break;
            case CFB: processCfb(input, inOffset, len, output, outOffset); break;
            case CTR: processCtr(input, inOffset, len, output, outOffset); break;
            case OFB8: processOfb8(input, inOffset, len, output, outOffset); break;
            case CFB8: processCfb8(input, inOffset, len, output, outOffset); break;
            default: processCbc(input, inOffset, len, output, outOffset);
        }
    }

    /**
     * CBC over all but the last one or two blocks, which are held back in lastBlock (lastLength bytes, more than one
     * block when the input is) for CTS to swap; returns the bytes written.
     */
    int processCtsBlocks(byte[] input, int inOffset, int len, byte[] output, int outOffset) throws Exception {
        // With blockSize 16: len 40 -> lastLength 24 (CBC over 16); len 32 -> 32 (CBC over 0); len
        // 10 -> 10.
        lastLength = Math.min(len, blockSize + (len % blockSize == 0 ? blockSize : len % blockSize));
        System.arraycopy(input, inOffset + len - lastLength, lastBlock, 0, lastLength);
        processCbc(input, inOffset, len - lastLength, output, outOffset);
        return len - lastLength;
    }

    /** Adds one to a big-endian counter. */
    void incrementCounter(byte[] counter) {
        // The carry moves from the last byte toward the first, for example 00 FF -> 01 00. All FF
        // wraps to all zero.
        for (int i = counter.length - 1; i >= 0 && ++counter[i] == 0; i--) { }
    }
}
