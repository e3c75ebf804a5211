package IxtaRio;

/** The context that a pool's threads run in: the pool it belongs to, if any. */
final class ThreadPoolContext {
    public final Object parent;

    public ThreadPoolContext(Object parent) { this.parent = parent; }
}
