package IxtaRio;

/** EncryptionComponent under TripleDesAdapter's settings: decrypt decrypts the text it is given (the data set before when null). */
class CipherEngine extends EncryptionComponent {
    boolean initializing;
    /**
     * Until setData is called, a null text passed to decrypt decrypts the empty string.
     */
    private String data = "";

    CipherEngine(CipherEngineEvents events, Object parent) throws DriverException {
        super(null, parent);
    }

    /** The cipher text is base64 and the key hashed once: TripleDesAdapter sets no other value. */
    public void setFlatContent(boolean flatContent) { }
    /**
     * Ignored for the same reason as setFlatContent.
     */
    public void setKeyIVIterations(int iterations) { }
    public void setKey(String key) { keyText = key; }
    public void setData(String data) { this.data = data; }

    public String decrypt(String text) throws DriverException {
        // A null text falls back to the data set last.
        return decryptText(text == null ? data : text);
    }
}
