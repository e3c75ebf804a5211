package IxtaRio;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * AES-256 in CBC with PKCS7 padding (CipherEncryptor, CipherDecryptor) over a byte range; the key is the SHA-256 of the
 * key elements' text, and a random IV leads the cipher text.
 */
final class CipherUtil {
    static byte[] transform(byte[] data, ElementArray key, boolean decrypt, int offset, int length) throws Exception {
        StringBuilder text = new StringBuilder();
        // The elements are joined with no separator, so ["ab", "c"] and ["a", "bc"] give the same
        // key.
        for (int i = 0; i < key.size(); i++) text.append(key.getElement(i));
        byte[] secret = MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        if (decrypt) {
            // On decrypt, the first 16 bytes of the range are the IV, so length must be at least
            // 16.
            byte[] iv = Arrays.copyOfRange(data, offset, offset + 16);
            // A 32-byte SHA-256 key with a 128-bit block makes this AES-256.
            return new CipherDecryptor(secret, iv, CipherBase.CBC, 2, 128).process(data, offset + 16, length - 16);
        }
        byte[] iv = RandomBytes.generate(16);
        ByteArrayBuilder out = new ByteArrayBuilder();
        out.append(iv);
        // The result is the 16 IV bytes followed by the cipher text.
        out.append(new CipherEncryptor(secret, iv, CipherBase.CBC, 2, 128).process(data, offset, length));
        return out.toByteArray();
    }
}
