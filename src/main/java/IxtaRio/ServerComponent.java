package IxtaRio;

/** A server that is configured by named settings, checked against its licence, and shut down. */
interface ServerComponent {
    void shutdown() throws Exception;

    /**
     * From setProperties, the value is an Integer, a Boolean or a String.
     */
    void setProperty(String name, Object value) throws Exception;

    void checkLicense(String edition, String product) throws Exception;
}
