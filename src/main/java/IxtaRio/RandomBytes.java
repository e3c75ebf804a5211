package IxtaRio;

import java.security.SecureRandom;

/** Random bytes for keys, salts and padding. */
final class RandomBytes {
    /**
     * One generator serves every call.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    static byte[] generate(int count) {
        // A count of zero gives an empty array, and a negative count throws.
        byte[] bytes = new byte[count];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
