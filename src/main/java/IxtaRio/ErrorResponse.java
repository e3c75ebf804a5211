/*
 * Answers a query with a MySQL ERR packet built from the server error, the session's next sequence
 * id and its charset, written to the session's output.
 */
package IxtaRio;

/** An ERR packet as the answer. */
final class ErrorResponse implements QueryResult {
    private final StatusMonitor session;
    private final ServerError error;

    public ErrorResponse(StatusMonitor session, ServerError error) {
        this.session = session;
        this.error = error;
    }

    @Override
    public void execute() {
        byte[] bytes = PacketBuilder.errorPacket(session.nextSequenceId(), error, session.getCharset());
        session.getOutput().write(bytes, 0, bytes.length);
    }

    /**
     * An error answer has no rows, so -1 stands for no count.
     */
    @Override
    public long rowCount() { return -1; }
}
