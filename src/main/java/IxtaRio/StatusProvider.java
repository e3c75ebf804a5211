/*
 * Reports two status figures as name/value pairs in one flat array: the session count and the
 * whole seconds since this provider was created.
 */
package IxtaRio;

/** The server's status figures. */
final class StatusProvider {
    private final MySqlServer server;
    private final long started = System.currentTimeMillis();

    public StatusProvider(MySqlServer server) { this.server = server; }

    public String[] values() {
        // Integer division truncates, so 1999 ms of uptime reads as "1".
        return new String[] { "Threads_connected", server.sessions().size() + "", "Uptime", (System.currentTimeMillis() - started) / 1000 + "" };
    }
}
