package IxtaRio;

/** What a provider found for a name: the object, and the options that go with it. */
interface ProviderLookup {
    Object get();

    /**
     * The options come with the object, so one lookup gives a caller both.
     */
    Object getOptions();
}
