package IxtaRio;

/** Takes the events that DecryptionClient passes on. */
public interface DecryptionEventHandler {
    /**
     * Mirrors DecryptionEvents method for method, under on- names.
     */
    void onStatus(int error, String errormessage);

    void onFlags(long headerType, int headerLength, int flags, boolean[] fields);

    void onMessage(String message);
}
