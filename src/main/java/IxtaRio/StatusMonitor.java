package IxtaRio;

import java.nio.charset.Charset;

/** A logged-in client's session, as the server and the commands see it. */
interface StatusMonitor {
    void setState(StatusState state);

    void setLastTime(long time);

    void attach(ProviderRegistry providers);

    boolean hasDatabase(String name);

    Charset getCharset();

    String getConnectionId();

    /**
     * getName and getId both default to the connection id, so all three agree unless an
     * implementation overrides them.
     */
    default String getName() { return getConnectionId(); }

    default String getId() { return getConnectionId(); }

    PacketWriter getOutput();

    /** The sequence id of the next packet the server sends. */
    int nextSequenceId();

    ConnectionContext getContext();

    boolean isConnected();

    ErrorLog getLogger();

    void close();
}
