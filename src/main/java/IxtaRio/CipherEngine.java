package IxtaRio;

/** EncryptionComponent under TripleDesAdapter's settings: config decrypts the text it is given (the data set before when null). */
class CipherEngine extends EncryptionComponent {
    boolean initializing;
    private String data = "";

    CipherEngine(CipherEngineEvents events, Object parent) throws DriverException {
        super(null, parent);
    }

    /** Flat content: the cipher text is the bytes as ISO-8859-1 characters, not base64. */
    public void setFlatContent(boolean flatContent) { this.flatContent = flatContent; }
    public void setKey(String key) { keyText = key; }
    public void setKeyIVIterations(int iterations) { keyIVIterations = iterations; }
    public void setData(String data) { this.data = data; }

    public String config(String text) throws DriverException {
        return decryptText(text == null ? data : text);
    }
}
