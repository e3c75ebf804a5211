package IxtaRio;

/**
 * The engine of ParserForwarder: LoggerAdapter's SqlTranslator, with all its conversions on when enabled (off, it parses
 * and prints back only), the result between the prefix and the suffix. Each conversion clears the earlier diagnostics; a
 * statement the parser can't read is an error, one the driver doesn't run a warning, and the result is reported with
 * addStatement (the translator's onStatement).
 */
public class ParserEngine implements LogHandler {
    public boolean ready;
    private final ParserCallback events;
    private final SqlTranslator translator;
    private String prefix = "", suffix = "";

    public ParserEngine(ParserCallback events, Object context) throws DriverException {
        this.events = events;
        translator = new SqlTranslator(this, context);
    }

    public void setEnabled(boolean enabled) throws DriverException {
        translator.setFunctionConversion(enabled);
        translator.setIdentifierConversion(enabled);
        translator.setLiteralConversion(enabled);
    }

    /** The translator has one mode. */
    public void setMode(int mode) throws DriverException { }
    public void setPrefix(String prefix) throws DriverException { this.prefix = prefix; }
    public void setSuffix(String suffix) throws DriverException { this.suffix = suffix; }

    public String convert(String sql) throws DriverException {
        events.clear();
        String text;
        try {
            text = translator.translate(sql);
        } catch (DriverException e) {
            events.addError("", "SQL", e.getErrorCode(), e.getMessage());
            throw e;
        }
        if (ParsedStatement.parse(text, null).getType() == StatementType.OTHER)
            events.addWarning("", "SQL", 0, "The driver does not run this statement: " + text);
        return prefix + text + suffix;
    }

    // The translator's events, as the listener's diagnostics.
    public void onError(String fileName, String fileKind, int status, String message) { events.addError(fileName, fileKind, status, message); }
    public void onWarning(String fileName, String message1, String message2) { events.addWarning(fileName, "", 0, message1 + " " + message2); }
    public void onDone() { }
    public void onStatement(String statementName, String statementText, int statementCount, String rewriteText) { events.addStatement(prefix + rewriteText + suffix); }
    public void onCode(int type, String message) { events.addDiagnostic(0, "", type, "", "", "", message, 0); }
    public void onProperty(String objectName, String serializedObject) { events.setValue(objectName, serializedObject); }
    public void onNotice(String type1, String type2, String message1, String message2) { events.addNote(type1, type2, message1 + " " + message2); }
    public void onDetail(String statementName, String statementBody, String rewriteString) { events.addInfo(statementName, statementBody, rewriteString); }
    public void onInfo(String componentName, String mode, String version) { events.addInfo(componentName, mode, version); }
    public void onMessage(String text) { events.addMessage("", "", text); }
    public void onUpdate(String statementName, String statementBody, String rewrittenBody, String arguments) { events.addStatement(rewrittenBody); }
    public void onRecord(int recordNumber, String recordBody, int updatedColumnCount, String columnNames, String transactionId, String errorMessage, String recordName, int categoryCode) { }
}
