/*
 * Receives diagnostics and converted statements; ParserEngine calls clear, addError, addWarning
 * and addStatement.
 */
package IxtaRio;

/** The diagnostics of the SQL conversion that ParserForwarder runs (ParserEngine), and of its listener. */
public interface ParserCallback {
    /**
     * ParserEngine passes an empty table, the type "SQL", and the DriverException's code and
     * message.
     */
    void addError(String table, String type, int err, String msg);
    void addNote(String table, String type, String msg_text);
    /**
     * ParserEngine.convert calls this before each translation.
     */
    void clear();
    void addWarning(String table, String type, int err, String msg);
    void setPart(int part, String name);
    void setValue(String key, String host);
    void addStatus(String table, String type, String status, String msg);
    void addInfo(String table, String type, String text);
    void addMessage(String table, String type, String text);
    void addStatement(String sql);
    void addStatusText(String table, String type, String status, String msg_text);
    void addDiagnostic(int err_sev, String sev, int err_no, String sql_state, String scope, String name, String diag, int cond);
}
