package IxtaRio;

import javax.crypto.Cipher;

/** The JDK's cryptography policy: restricted when it allows no 128-bit keys. */
final class CryptoPolicy {
    /**
     * Read once, when the class is first used. A later change to the JDK policy is not seen.
     */
    static final boolean exportRestricted = maxKeyBits() < 128;

    private static int maxKeyBits() {
        try {
            // An unlimited policy gives Integer.MAX_VALUE here, which is never below 128.
            return Cipher.getMaxAllowedKeyLength("RC2");
        } catch (Exception e) {
            // If the limit cannot be read, the result is 0, so the policy counts as restricted.
            return 0;
        }
    }
}
