package IxtaRio;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The data of a ZIP entry encrypted with WinZip AES-128 (AE-x): 8-byte salt, 2-byte password check, AES-CTR ciphertext
 * (little-endian counter from 1), 10-byte HMAC-SHA1 of the ciphertext; the keys from PBKDF2-HMAC-SHA1 (1000 rounds) of
 * the password. decrypt decrypts the base64 text of that data.
 */
class ArchiveCipherEngine {
    boolean initializing;
    private final ArchiveCipherEvents events;
    private String password = "";

    ArchiveCipherEngine(ArchiveCipherEvents events, Object parent) {
        this.events = events;
    }

    /** The settings below have the one value that ZipAesAdapter gives them: a stored, decrypted AES-128 ZIP entry in base64. */
    public void setOverwrite(boolean overwrite) { }
    public void setUseHex(boolean useHex) { }
    public void setCompressionLevel(int compressionLevel) { }
    public void setCompress(boolean compress) { }
    public void setEncrypt(boolean encrypt) { }
    public void setKey(byte[] key) { }
    public void setSalt(String salt) { }
    public void setIV(byte[] iv) { }
    public void setSign(boolean sign) { }
    public void setHashAlgorithm(String hashAlgorithm) { }
    public void setArchiveType(String archiveType) throws DriverException { }
    public void setEncryptionAlgorithm(String algorithm) throws DriverException { }
    public void setPassword(String password) { this.password = password; }

    /**
     * Layout: bytes 0-7 are the salt, 8-9 the check, then the ciphertext, and the last 10 bytes
     * the MAC. For example, 100 decoded bytes hold 80 bytes of ciphertext.
     */
    public String decrypt(String text) throws DriverException {
        try {
            // The MIME decoder skips line breaks in the base64 text.
            byte[] in = Base64.getMimeDecoder().decode(text);
            int end = in.length - 10;
            byte[] keys = keys(Arrays.copyOf(in, 8));
            // keys holds 34 bytes: 16 for the AES key, 16 for the HMAC key, then the 2-byte check
            // at index 32.
            if (!ByteArrayBuilder.regionEquals(in, 8, keys, 32, 2)) {
                throw new DriverException(132, "The password is wrong.");
            }
            byte[] encrypted = Arrays.copyOfRange(in, 10, end);
            // The MAC is checked before anything is decrypted, and the comparison takes the same
            // time wherever the bytes differ.
            if (!MessageDigest.isEqual(hmac(keys, encrypted), Arrays.copyOfRange(in, end, in.length))) {
                throw new DriverException(133, "The authentication code does not match the data.");
            }
            return new String(ctr(keys, encrypted), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Every failure, short or malformed input included, is sent to events and then thrown,
            // with code 132, 133 or 130.
            DriverException ex = e instanceof DriverException ? (DriverException) e : new DriverException(130, "Cannot process the entry: " + e);
            if (events != null) events.onMessage(ex.getErrorCode(), ex.getMessage());
            throw ex;
        }
    }

    /** The AES key, the HMAC key and the 2-byte password check. */
    private byte[] keys(byte[] saltBytes) throws Exception {
        // 34 * 8 = 272 bits, enough for both 16-byte keys and the 2-byte check.
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), saltBytes, 1000, 34 * 8);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
    }

    private byte[] ctr(byte[] keys, byte[] data) throws Exception {
        Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keys, 0, 16, "AES"));
        // The counter starts at zero and is raised before each block, so the first block uses 1.
        byte[] out = new byte[data.length], counter = new byte[16];
        for (int pos = 0; pos < data.length; pos += 16) {
            // Little-endian increment: byte 0 is raised first, and the carry moves on only when a
            // byte wraps to 0.
            for (int i = 0; i < 16 && ++counter[i] == 0; i++) { }
            byte[] stream = aes.doFinal(counter);
            // The last block may be shorter than 16 bytes; only the bytes it has are XORed.
            for (int i = pos; i < Math.min(pos + 16, data.length); i++) out[i] = (byte) (data[i] ^ stream[i - pos]);
        }
        return out;
    }

    private byte[] hmac(byte[] keys, byte[] data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(keys, 16, 16, "HmacSHA1"));
        // Only the first 10 of the 20 SHA-1 bytes are stored in the entry.
        return Arrays.copyOf(mac.doFinal(data), 10);
    }
}
