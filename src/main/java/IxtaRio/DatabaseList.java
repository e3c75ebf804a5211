package IxtaRio;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The server's databases, found by name without regard to case. */
final class DatabaseList {
    /**
     * Copy-on-write lets find() walk a snapshot while add() runs on another thread, with no lock
     * and no ConcurrentModificationException.
     */
    private final List<Database> databases = new CopyOnWriteArrayList<Database>();

    public Database find(String name) {
        // The first match wins. A later database whose name differs only in case is never found,
        // and a null name finds nothing.
        for (Database d : databases) if (d.getName().equalsIgnoreCase(name)) return d;
        return null;
    }

    public void add(Database database) { databases.add(database); }

    /**
     * The live list, not a copy.
     */
    List<Database> all() { return databases; }
}
