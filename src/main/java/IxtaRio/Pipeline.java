package IxtaRio;

/** A session's own copy of the server's settings, which SET changes for that session alone. */
class Pipeline extends ServerSettings {
    public Pipeline(EventCallback callback) {
        super(callback::onEvent);
    }

    public void start(ServerSettings settings) {
        // Copies the server's values once. Later changes to the server's map don't reach this
        // copy.
        if (settings != null) properties.putAll(settings.properties);
    }

    public long getLong(String name, long def) { return CommonUtils.parseLong(properties.get(name), def); }
}
