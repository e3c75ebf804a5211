package IxtaRio;

/** A task that answers a session's command and counts the rows it sent. */
abstract class SessionTask implements QueryResult {
    protected final StatusMonitor session;

    protected SessionTask(StatusMonitor session) { this.session = session; }

    public abstract void run() throws RuntimeException;

    public abstract long getRowCount();

    @Override
    public void execute() { run(); }

    @Override
    public long rowCount() { return getRowCount(); }
}
