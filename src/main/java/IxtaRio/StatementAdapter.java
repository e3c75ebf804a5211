package IxtaRio;

/**
 * Adapter implementing the {@code ResultListener} driver callback
 * interface for a {@code SqlEngine} instance.
 */
public class StatementAdapter implements ResultListener {

    /** The underlying SQL engine. */
    private SqlEngine engine = null;

    /** The listener that receives the forwarded callbacks. */
    private ResultListener listener = null;

    public StatementAdapter() {
        this(null);
    }

    public StatementAdapter(ResultListener listener) {
        this(listener, null);
    }

    /**
     * @param listener the listener that receives the forwarded callbacks
     * @param owner the owner passed to the engine; this adapter if null
     */
    public StatementAdapter(ResultListener listener, Object owner) {
        this.listener = listener;
        try {
            // With no owner given, the adapter itself is passed as owner, so the engine never sees
            // a null owner.
            engine = new SqlEngine(this, owner==null?this:owner);
            // The setters below run while configuring is true and the flag is cleared only after
            // all of them.
            engine.configuring = true;
            engine.setStrictMode(false);
            engine.setPrimaryKey("");
            engine.setAutoIncrement("");
            engine.setForeignKey("");
            engine.setTrueBoolValue(true);
            engine.setFalseBoolValue(false);
            engine.setReturnUpdateCount(false);
        }
        catch (DriverException e) {
            throw new ComponentRuntimeException(e);
        }
        engine.configuring = false;
    }

    /**
     * Converts the specified SQL statement to a REST request.
     *
     * @param query The SQL string to convert.
     * @return The result of the conversion, as a REST URL.
     * @throws ComponentRuntimeException if the engine fails to convert the statement.
     */
    public String translate(String query) {
        try {
            return engine.toRestRequest(query);
        }
        catch (DriverException e) {
            // Wraps the checked engine failure so translate can be called without a throws clause.
            throw new ComponentRuntimeException(e);
        }
    }

    @Override
    public void onFlags(int sid, boolean[] flags) {
        // Every callback is dropped silently when no listener was given, as with the no-argument
        // constructor.
        if(listener!=null) listener.onFlags(sid, flags);
    }

    @Override
    public void onIndex(int sid) {
        if(listener!=null) listener.onIndex(sid);
    }

    @Override
    public void onText(String table, int sid, int i, String colname, boolean[] flags) {
        if(listener!=null) listener.onText(table, sid, i, colname, flags);
    }

    @Override
    public void onNames(String[] names, boolean[] readOnly) {
        if(listener!=null) listener.onNames(names, readOnly);
    }

    @Override
    public void onData(byte[] value, String table, long data, int sid) {
        if(listener!=null) listener.onData(value, table, data, sid);
    }
}
