package IxtaRio;

/** The events of the XML engine (Engine): the document's properties, its output bytes and the parser's messages. */
public interface EngineCallback {
    /**
     * property 0 is the version, 1 the declared encoding or null, 2 the root element.
     */
    void onProperty(int property, String value);
    void onData(byte[] value);
    void onMessage(int opcode, String documentname, int line, String col, String msg, String severity, int code);
}
