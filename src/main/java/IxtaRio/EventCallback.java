package IxtaRio;

/** Told of each setting that changes in a session's copy of the settings. */
interface EventCallback {
    /**
     * Called once for each changed setting, with its name and value.
     */
    void onEvent(String name, String value);
}
