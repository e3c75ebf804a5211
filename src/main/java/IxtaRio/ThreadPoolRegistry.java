/*
 * Holds the process-wide thread factory. DEFAULT is the only instance, since the constructor is
 * private. newThread delegates to the current factory, and setThreadFactory replaces it and also
 * hands it to ThreadSettings.
 */
package IxtaRio;

import java.util.concurrent.ThreadFactory;

public class ThreadPoolRegistry {

    public static final ThreadPoolRegistry DEFAULT = new ThreadPoolRegistry();

    private ThreadFactory threadFactory = new DefaultThreadFactory();

    private ThreadPoolRegistry() {
    }

    public ThreadPoolContext createContext(String poolName) {
        return new ThreadPoolContext(null);
    }

    public Thread newThread(Runnable runnable) {
        return threadFactory.newThread(runnable);
    }

    public void setThreadFactory(ThreadFactory factory) {
        // A null factory is ignored, and the previous factory stays in use.
        if (factory != null) {
            this.threadFactory = factory;
            ThreadSettings.setThreadFactory(factory);
        }
    }

    /**
     * Creates plain threads that, like any new Thread, take their daemon status and priority from
     * the creating thread.
     */
    static class DefaultThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable);
        }
    }
}
