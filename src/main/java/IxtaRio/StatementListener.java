package IxtaRio;

/** Told of each setting that changes. */
interface StatementListener {
    /**
     * name is the setting that changed; value is its new value.
     */
    void onStatement(String name, String value);
}
