package IxtaRio;

import java.util.concurrent.ThreadFactory;

/** The thread factory that the program's threads are made with. */
final class ThreadSettings {
    private static volatile ThreadFactory factory;

    public static void setThreadFactory(ThreadFactory factory) { ThreadSettings.factory = factory; }
}
