package cdata.jdbc.wordpress;

import IxtaRio.ConnectionHelper;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;

/**
 * The pooled connections of one connection string (UseConnectionPooling=True). Closing the logical connection hands its
 * physical one back; PoolMaxSize, PoolWaitTime, PoolIdleTimeout and PoolMinSize bound the pool.
 */
public class WordPressConnectionPool implements ConnectionEventListener {
    /**
     * Pools are shared across the JVM, one for each distinct settings map.
     */
    private static final Hashtable<String, WordPressConnectionPool> pools = new Hashtable<String, WordPressConnectionPool>();

    /** The idle connections, the last one handed back first, and when each was handed back. */
    private final LinkedList<WordPressPooledConnection> idle = new LinkedList<WordPressPooledConnection>();
    private final HashMap<WordPressPooledConnection, Long> idleSince = new HashMap<WordPressPooledConnection, Long>();
    private final int maxSize, minSize;
    private final long waitTime, idleTimeout;
    /** The connections of the pool, idle or out. */
    private int size;

    private WordPressConnectionPool(Map<String, Object> settings) {
        maxSize = number(settings, "poolmaxsize");
        minSize = number(settings, "poolminsize");
        // Settings are in seconds and are kept in milliseconds, so 30 becomes 30000. A
        // PoolWaitTime of 0 makes a full pool fail at once.
        waitTime = number(settings, "poolwaittime") * 1000L;
        idleTimeout = number(settings, "poolidletimeout") * 1000L;
    }

    /**
     * A missing setting throws NullPointerException, and a value that is not a number throws
     * NumberFormatException.
     */
    private static int number(Map<String, Object> settings, String name) { return Integer.parseInt(settings.get(name).toString().trim()); }

    /** The pool of the connections that these settings open. */
    public static WordPressConnectionPool get(Map<String, Object> settings) {
        // The TreeMap sorts the keys, so equal maps built in any order share one pool. The first
        // caller's settings fix that pool's limits.
        return pools.computeIfAbsent(new TreeMap<String, Object>(settings).toString(), k -> new WordPressConnectionPool(settings));
    }

    /** An idle connection, else one that open gives while the pool has room, else the first handed back within PoolWaitTime. */
    public Connection getConnection(Callable<Connection> open) throws SQLException {
        synchronized (this) {
            // Idle connections are aged out only here, when a connection is requested.
            closeIdle();
            // The deadline is fixed once, so repeated wakeups never stretch the total wait past
            // PoolWaitTime.
            long end = System.currentTimeMillis() + waitTime;
            // The condition is checked again after every wakeup, because another caller may have
            // taken the place that was freed.
            while (idle.isEmpty() && size >= maxSize) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) throw new SQLException("No pooled connection came free within PoolWaitTime (" + waitTime / 1000 + " s); PoolMaxSize is " + maxSize + ".");
                try {
                    wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new SQLException(e);
                }
            }
            if (!idle.isEmpty()) {
                WordPressPooledConnection pooled = idle.removeFirst();
                idleSince.remove(pooled);
                return pooled.getConnection();
            }
            // The place is kept while the connection opens outside the lock.
            size++;
        }
        WordPressPooledConnection pooled;
        try {
            pooled = new WordPressPooledConnection(open.call());
        } catch (Exception e) {
            synchronized (this) {
                size--;
                // A failed open gives its place back and wakes one waiter, which may then open a
                // connection of its own.
                notify();
            }
            throw ConnectionHelper.toSQLException(e);
        }
        // The listener is added only after the open succeeds, and it is how a closed logical
        // connection returns here.
        pooled.addConnectionEventListener(this);
        return pooled.getConnection();
    }

    /** Closes the connections idle for longer than PoolIdleTimeout, the longest idle first, keeping PoolMinSize. */
    private void closeIdle() {
        // Connections are added at the front, so the last entry is the one handed back longest
        // ago.
        while (size > minSize && !idle.isEmpty() && System.currentTimeMillis() - idleSince.get(idle.getLast()) > idleTimeout) {
            WordPressPooledConnection pooled = idle.removeLast();
            idleSince.remove(pooled);
            size--;
            // Closing it closes its logical connection too, which must not hand it back.
            pooled.removeConnectionEventListener(this);
            try {
                pooled.close();
            } catch (SQLException e) {
                // Nothing uses it any more.
            }
        }
    }

    public synchronized void connectionClosed(ConnectionEvent event) {
        WordPressPooledConnection pooled = (WordPressPooledConnection) event.getSource();
        // A logical connection closed twice is handed back once.
        if (idleSince.containsKey(pooled)) return;
        // Putting it at the front means the most recently used connection is reused first, and
        // older ones age out from the back.
        idle.addFirst(pooled);
        idleSince.put(pooled, System.currentTimeMillis());
        notify();
    }

    /** The pool closes a physical connection only after it has left the pool, so no error concerns one that it holds. */
    public void connectionErrorOccurred(ConnectionEvent event) {
    }
}
