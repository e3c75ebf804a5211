/*
 * Wraps an Engine that reports back to this object and relays each of its property, data and
 * message callbacks to an optional listener, dropping them when none is set. process hands an XML
 * string to the engine and returns its result. DriverExceptions from setup or processing are
 * rethrown unchecked as ComponentRuntimeException.
 */
package IxtaRio;

/**
 * Forwards engine callbacks to an optional listener.
 */
public class ForwardingCodec implements EngineCallback {
    private Engine engine = null;
    private EngineListener listener = null;

    public ForwardingCodec() {
        this(null);
    }

    public ForwardingCodec(EngineListener listener) {
        this(listener, null);
    }

    public ForwardingCodec(EngineListener listener, Object parent) {
        this.listener = listener;

        try {
            // With no parent given, this object also serves as the engine's parent.
            engine = new Engine(this, (parent == null ? this : parent));
            // The configuring flag brackets the setup calls below: validation off, flags 0 and an
            // empty encoding.
            engine.configuring = true;
            engine.setValidating(false);
            engine.setFlags(0);
            engine.setEncoding("");
        } catch (DriverException ex) {
            throw new ComponentRuntimeException(ex);
        }

        // Reached only when setup succeeded; on failure the constructor throws with the flag still
        // set.
        engine.configuring = false;
    }

    public String process(String xml) {
        try {
            return engine.process(xml);
        } catch (DriverException ex) {
            throw new ComponentRuntimeException(ex);
        }
    }

    @Override
    public void onProperty(int property, String value) {
        if (this.listener != null) {
            this.listener.onProperty(property, value);
        }
    }

    @Override
    public void onData(byte[] value) {
        if (this.listener != null) {
            this.listener.onData(value);
        }
    }

    @Override
    public void onMessage(int opcode, String documentname, int line, 
                     String col, String msg, String severity,
                     int code) {
        if (this.listener != null) {
            this.listener.onMessage(opcode, documentname, line, 
                                col, msg, severity, code);
        }
    }
}
