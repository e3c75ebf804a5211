package IxtaRio;

/** A block cipher's settings (sizes in bits; mode and padding numbers as CipherBase reads them) and the factories of its transforms. */
public abstract class BlockCipherSuite {
    /**
     * Sizes are in bits. Each SizeRange is checked with contains.
     */
    protected SizeRange[] keySizes, blockSizes;
    protected int macKeyBits, blockBits, keyBits, cipherMode, paddingMode;
    protected byte[] key, macKey;

    public abstract CipherTransform createEncryptor(byte[] key, byte[] iv) throws ProtocolException;

    public abstract CipherTransform createDecryptor(byte[] key, byte[] iv) throws ProtocolException;

    public abstract void generateKey() throws ProtocolException;

    public abstract void generateMacKey() throws ProtocolException;

    /** Takes a key of one of the sizes that keySizes allows. */
    public void setKey(byte[] key) throws ProtocolException {
        // The key is taken if its length in bits falls in any allowed range. It is cloned, so
        // later changes to the caller's array do not reach it.
        for (SizeRange range : keySizes) {
            if (range.contains(key.length * 8)) {
                this.key = key.clone();
                keyBits = key.length * 8;
                return;
            }
        }
        // When no range fits, the key and keyBits stay as they were.
        throw new ProtocolException("Specified key is not a valid size for this algorithm.");
    }

    public void setMacKey(byte[] macKey) {
        // The MAC key is cloned with no size check.
        this.macKey = macKey.clone();
    }
}
