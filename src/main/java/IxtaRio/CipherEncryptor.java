package IxtaRio;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts with the JDK's block function ("X/ECB/NoPadding", run in place on workBuffer): AES for a 128-bit block,
 * RC2 for a 64-bit one; an 8-bit block is the RC4 stream cipher, run over the whole input.
 */
class CipherEncryptor extends BlockCipherMode {
    private final Cipher cipher;

    /**
     * The key goes to the base as given; block and buffer size are both blockBits / 8, so 128 bits
     * gives 16 bytes.
     */
    CipherEncryptor(byte[] key, byte[] iv, int mode, int padding, int blockBits) throws ProtocolException {
        super(key, 0, key.length, blockBits / 8, blockBits / 8, padding);
        this.mode = mode;
        // Only an 8-bit block (blockSize 1) runs as a stream cipher.
        streamMode = blockSize == 1;
        if (iv != null && iv.length != blockSize && !streamMode) {
            throw new ProtocolException("The IV must be " + blockSize + " bytes long.");
        }
        // Stream mode drops any IV it is given; the copy keeps later changes to the caller's array
        // out.
        this.iv = iv == null || streamMode ? new byte[blockSize] : iv.clone();
        cipher = cipher(Cipher.ENCRYPT_MODE);
    }

    Cipher cipher(int opmode) throws ProtocolException {
        // Any blockSize other than 16 or 8 selects ARCFOUR.
        String algorithm = blockSize == 16 ? "AES" : blockSize == 8 ? "RC2" : "ARCFOUR";
        try {
            Cipher c = Cipher.getInstance(streamMode ? algorithm : algorithm + "/ECB/NoPadding");
            c.init(opmode, new SecretKeySpec(key, algorithm));
            return c;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // SecretKeySpec throws IllegalArgumentException for an empty key; only the message is
            // kept.
            throw new ProtocolException(e.getMessage());
        }
    }

    @Override
    protected void processBlock() throws Exception {
        // The whole buffer is encrypted in place, its output written over its input.
        cipher.update(workBuffer, 0, workBuffer.length, workBuffer, 0);
    }
}
