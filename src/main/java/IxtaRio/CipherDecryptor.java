/*
 * Decrypts through the superclass's process flow, overriding the modes that need the inverse block
 * function or must feed ciphertext back. It removes padding itself: padding 1 keeps the output as
 * it is, 3 strips trailing zero bytes, and any other value reads the last byte as a count. CBC and
 * CFB leave the next chaining value in iv.
 */
package IxtaRio;

import java.util.Arrays;
import javax.crypto.Cipher;

/**
 * Decrypts: the inverse block function for ECB, CBC and CTS, the forward one (processBlock) for OFB, CFB and CTR,
 * the ciphertext fed back for CFB and CFB8, and the padding removed.
 */
class CipherDecryptor extends CipherEncryptor {
    private final Cipher inverse;

    CipherDecryptor(byte[] key, byte[] iv, int mode, int padding, int blockBits) throws ProtocolException {
        super(key, iv, mode, padding, blockBits);
        inverse = cipher(Cipher.DECRYPT_MODE);
    }

    private void decryptBlock() throws Exception {
        inverse.update(workBuffer, 0, blockSize, workBuffer, 0);
    }

    @Override
    protected void processEcb(byte[] input, int inOffset, int len, byte[] output, int outOffset) throws Exception {
        for (; len > 0; len -= blockSize, inOffset += blockSize, outOffset += blockSize) {
            System.arraycopy(input, inOffset, workBuffer, 0, blockSize);
            decryptBlock();
            System.arraycopy(workBuffer, 0, output, outOffset, blockSize);
        }
    }

    @Override
    protected void processCbc(byte[] input, int inOffset, int len, byte[] output, int outOffset) throws Exception {
        // The ciphertext block is saved before decrypting because it becomes the iv for the next
        // block once the old iv has been XORed in. At the end, iv holds the last ciphertext block.
        byte[] next = new byte[blockSize];
        for (; len > 0; len -= blockSize, inOffset += blockSize) {
            System.arraycopy(input, inOffset, next, 0, blockSize);
            System.arraycopy(next, 0, workBuffer, 0, blockSize);
            decryptBlock();
            for (int i = 0; i < blockSize; i++) {
                output[outOffset++] = (byte) (workBuffer[i] ^ iv[i]);
            }
            System.arraycopy(next, 0, iv, 0, blockSize);
        }
    }

    @Override
    protected void processCfb8(byte[] input, int inOffset, int len, byte[] output, int outOffset) throws Exception {
        System.arraycopy(iv, 0, workBuffer, 0, blockSize);
        byte[] buffer = new byte[blockSize];
        for (; len > 0; len--) {
            // The register is copied to buffer because processBlock overwrites workBuffer. The
            // register is then shifted left one byte, with the ciphertext byte appended.
            System.arraycopy(workBuffer, 0, buffer, 0, blockSize);
            processBlock();
            byte value = input[inOffset++];
            output[outOffset++] = (byte) (workBuffer[0] ^ value);
            System.arraycopy(buffer, 1, workBuffer, 0, blockSize - 1);
            workBuffer[blockSize - 1] = value;
        }
        System.arraycopy(workBuffer, 0, iv, 0, blockSize);
    }

    @Override
    protected void processCfb(byte[] input, int inOffset, int len, byte[] output, int outOffset) throws Exception {
        System.arraycopy(iv, 0, workBuffer, 0, blockSize);
        while (len > 0) {
            processBlock();
            for (int i = 0, max = Math.min(len, blockSize); i < max; i++, len--) {
                byte value = input[inOffset++];
                output[outOffset++] = (byte) (workBuffer[i] ^ value);
                // The ciphertext byte replaces the keystream byte, so the next processBlock
                // encrypts this ciphertext block.
                workBuffer[i] = value;
            }
        }
        System.arraycopy(workBuffer, 0, iv, 0, blockSize);
    }

    /** The encryptor sends C(n-2).., E(Pn ^ X), then the first bytes of X = E(P(n-1) ^ C(n-2)): undo the swap. */
    @Override
    protected byte[] processCts(byte[] input, int inOffset, int len) throws Exception {
        byte[] result = new byte[len];
        int pos = processCtsBlocks(input, inOffset, len, result, 0);
        // Example with 16-byte blocks and 40 bytes: lastLength is 24, CBC covers bytes 0 to 15,
        // the XOR loop yields bytes 32 to 39, and CBC on the rebuilt X yields bytes 16 to 31.
        if (lastLength <= blockSize) {
            throw new Exception("CTS require the ciphertext to be longer than one block.");
        }
        System.arraycopy(lastBlock, 0, workBuffer, 0, blockSize);
        decryptBlock();
        byte[] x = workBuffer.clone();
        // x starts as Pn ^ X. XORing in the sent head of X recovers Pn, and copying that head back
        // into x makes x equal to X again, ready for the final CBC step.
        for (int i = 0; i < lastLength - blockSize; i++) {
            result[pos + blockSize + i] = (byte) (x[i] ^ lastBlock[blockSize + i]);
            x[i] = lastBlock[blockSize + i];
        }
        processCbc(x, 0, blockSize, result, pos);
        return result;
    }

    @Override
    public byte[] process(byte[] data, int offset, int len) throws Exception {
        int pad = padding;
        // The base run goes with padding 1, the value this method returns untouched, and finally
        // restores the field even when decryption throws.
        padding = 1;
        byte[] out;
        try {
            out = super.process(data, offset, len);
        } finally {
            padding = pad;
        }
        // Results in stream mode, CTS or OFB are returned without stripping, whatever padding is
        // set.
        if (pad == 1 || streamMode || mode == CTS || mode == OFB) {
            return out;
        }
        int n = out.length;
        if (pad == 3) {
            while (n > 0 && out[n - 1] == 0) n--;
        } else {
            // Example with 16-byte blocks: a last byte of 4 drops 4 bytes, while a last byte of 0,
            // a value over 16, or empty output throws.
            int count = n == 0 ? 0 : out[n - 1] & 0xFF;
            if (count == 0 || count > blockSize) {
                throw new Exception("Padding is invalid and cannot be removed.");
            }
            n -= count;
        }
        return Arrays.copyOf(out, n);
    }
}
