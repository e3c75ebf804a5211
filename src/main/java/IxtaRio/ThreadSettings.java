package IxtaRio;

import java.util.concurrent.ThreadFactory;

/** The thread factory that the program's threads are made with: ThreadPoolRegistry keeps its own, and nothing reads one here. */
final class ThreadSettings {
    /**
     * The factory is dropped; calling this has no effect.
     */
    public static void setThreadFactory(ThreadFactory factory) { }
}
