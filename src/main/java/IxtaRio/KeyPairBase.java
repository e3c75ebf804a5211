package IxtaRio;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;

/** A key pair built from its numbers into JDK keys. */
abstract class KeyPairBase {
    /** The key type code (2: DSA). */
    int algorithm;
    public PublicKey publicKey;
    public PrivateKey privateKey;

    /** The key factory of the named provider, or of the first provider that has the algorithm when none is named. */
    KeyFactory getKeyFactory(String algorithm, String provider) throws GeneralSecurityException {
        return provider == null || provider.isEmpty() ? KeyFactory.getInstance(algorithm) : KeyFactory.getInstance(algorithm, provider);
    }

    public abstract int getKeySize();
}
