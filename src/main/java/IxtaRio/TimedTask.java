package IxtaRio;

/** A task that keeps how long its runs took. */
interface TimedTask {
    /**
     * Only unchecked exceptions can leave a run.
     */
    void execute() throws RuntimeException;

    long getExecutionTime();
}
