package IxtaRio;

/** Receives the rows that a nested operation writes. */
public interface ResultHandler {
    /**
     * The row may be reused once this returns, so a handler that keeps it must keep a copy.
     */
    void handleRow(Row row) throws DriverException;

    String getName();
}
