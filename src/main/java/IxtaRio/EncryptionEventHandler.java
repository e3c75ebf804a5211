package IxtaRio;

/** Takes the events that EncryptionClient passes on. */
public interface EncryptionEventHandler {
    /**
     * Mirrors EncryptionEvents method for method, under on- names.
     */
    void onError(int code, String message);

    void onResult(String filename, String sharedKey, String sharedPassword, String signature);

    void onBytes(String bytes, String transform, String flags, byte[] signature);
}
