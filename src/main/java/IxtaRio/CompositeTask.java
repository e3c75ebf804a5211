/*
 * Runs a fixed array of timed tasks in order and sums the execution time each one reports.
 */
package IxtaRio;

final class CompositeTask implements TimedTask {
    private final TimedTask[] tasks;
    private long executionTimeMillis;

    public CompositeTask(TimedTask[] tasks) {
        this.tasks = tasks;
        executionTimeMillis = 0;
    }

    @Override
    public void execute() throws RuntimeException {
        for (TimedTask curTask : tasks) {
            curTask.execute();
            // The total is never reset, so repeated execute calls keep adding to it.
            executionTimeMillis += curTask.getExecutionTime();
        }
    }

    @Override
    public long getExecutionTime() {
        return executionTimeMillis;
    }
}
