package IxtaRio;

/** Creates the server of a protocol, set up by properties and listening. */
abstract class AbstractConnectionFactory {
    /**
     * Builds the server for url and dbType from properties; any failure comes out as an Exception.
     */
    public abstract ServerComponent createConnection(String url, String dbType, PropertyBag properties) throws Exception;
}
