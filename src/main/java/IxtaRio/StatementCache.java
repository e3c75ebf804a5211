/*
 * Keeps a session's prepared statements in a concurrent map under ids that add hands out in
 * increasing order, starting at 1; get and remove take no lock, while add does.
 */
package IxtaRio;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A session's prepared statements by id. */
final class StatementCache {
    private final Map<Long, PreparedStatementHandle> statements = new ConcurrentHashMap<Long, PreparedStatementHandle>();
    private long last;

    public PreparedStatementHandle get(long id) { return statements.get(id); }

    /**
     * Synchronized so that two adds never read the same ++last; a removed id is not handed out
     * again by later adds.
     */
    synchronized PreparedStatementHandle add(String sql, int parameterCount) {
        PreparedStatementHandle handle = new PreparedStatementHandle(++last, sql, parameterCount);
        statements.put(handle.id, handle);
        return handle;
    }

    void remove(long id) { statements.remove(id); }
}
