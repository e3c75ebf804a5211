package IxtaRio;

/** The connections of a server by name: raw sends, and the session that each registers once logged in. */
abstract class ConnectionRegistry extends SecureConfig {
    /**
     * Sends data[offset .. offset + length) to the connection registered under name.
     */
    abstract void sendBytes(String name, byte[] data, int offset, int length);

    abstract boolean contains(String name);

    abstract void remove(String name);

    abstract Object find(String name);

    /**
     * A session is registered only once it has logged in.
     */
    abstract void register(String name, StatusMonitor session);

    /** An inbound packet: no monitor is ever set to see it. */
    void received(String name, byte[] data, int offset, int length) { }
}
