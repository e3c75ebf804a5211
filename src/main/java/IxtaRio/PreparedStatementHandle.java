package IxtaRio;

/** A statement that a client prepared: its SQL, the types of its parameters, and the values sent so far. */
final class PreparedStatementHandle {
    public final long id;
    public final String sql;
    /** The parameter types of the last execute that sent them. */
    public int[] parameterTypes;
    public Object[] parameterValues;

    PreparedStatementHandle(long id, String sql, int count) {
        this.id = id;
        this.sql = sql;
        // Both arrays have one slot per parameter, indexed from 0. A statement with no parameters
        // gets empty arrays.
        this.parameterTypes = new int[count];
        this.parameterValues = new Object[count];
    }
}
