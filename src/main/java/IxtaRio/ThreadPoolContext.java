package IxtaRio;

/** The context that a pool's threads run in; nothing reads what it was made with. */
final class ThreadPoolContext {
    /**
     * parent is dropped, so any value, null included, is accepted.
     */
    public ThreadPoolContext(Object parent) { }
}
