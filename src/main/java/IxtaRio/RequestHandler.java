package IxtaRio;

/** An operation: it reads its request's inputs and writes rows to its output. */
public interface RequestHandler {
    /**
     * Rows reach the output only through the request's done or one of its aliases.
     */
    void handleRequest(RequestContext request) throws DriverException;
}
