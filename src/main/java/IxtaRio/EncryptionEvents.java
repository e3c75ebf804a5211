package IxtaRio;

/** The events of EncryptionComponent. */
interface EncryptionEvents {
    void notifyProgress(int length, String filename);

    void notifyResult(String filename, String sharedKey, String sharedPassword, String signature);

    void notifyBytes(String bytes, String transform, String flags, byte[] signature);
}
