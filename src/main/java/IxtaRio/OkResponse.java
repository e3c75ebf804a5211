/*
 * Writes one OK packet to the session's output when executed, with the affected-row count that
 * rowCount also returns.
 */
package IxtaRio;

/** An OK packet with the affected rows and the last insert id. */
final class OkResponse implements QueryResult {
    private final StatusMonitor session;
    private final long affectedRows, insertId;

    public OkResponse(StatusMonitor session, long affectedRows, long insertId) {
        this.session = session;
        this.affectedRows = affectedRows;
        this.insertId = insertId;
    }

    @Override
    public void execute() {
        // Takes the session's next sequence id, so this packet is numbered in turn with the others
        // the session sends.
        byte[] bytes = PacketBuilder.okPacket(session.nextSequenceId(), affectedRows, insertId);
        session.getOutput().write(bytes, 0, bytes.length);
    }

    @Override
    public long rowCount() { return affectedRows; }
}
