package IxtaRio;

import java.util.ArrayList;
import java.util.List;

/** The logged-in sessions of the server, one row each: id, user, database, state. */
final class ProcessListProvider {
    private final MySqlServer server;

    public ProcessListProvider(MySqlServer server) { this.server = server; }

    /**
     * There is one row per session, in the order server.sessions() yields them. With no sessions
     * the list is empty.
     */
    public List<Object[]> rows() {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (StatusMonitor s : server.sessions()) {
            // Any session that is not a DatabaseSession makes the whole call fail with
            // ClassCastException.
            DatabaseSession d = (DatabaseSession) s;
            rows.add(new Object[] { d.getConnectionId(), d.getUser(), d.getDatabaseName(), d.getState() });
        }
        return rows;
    }
}
