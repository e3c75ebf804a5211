package IxtaRio;

/**
 * The engine of ParserForwarder: TranslationAdapter's SqlTranslator, with all its conversions on when enabled (off, it parses
 * and prints back only). Each conversion clears the earlier diagnostics; a statement the parser can't read is an error,
 * one the driver doesn't run a warning, and the result is reported with addStatement (the translator's onStatement).
 */
public class ParserEngine implements TranslatorEvents {
    public boolean ready;
    private final ParserCallback events;
    private final SqlTranslator translator;

    public ParserEngine(ParserCallback events, Object context) throws DriverException {
        this.events = events;
        // Passes itself as the event sink, so the translator's onStatement reaches events.
        translator = new SqlTranslator(this, context);
    }

    public void setEnabled(boolean enabled) throws DriverException {
        // One flag turns on all three conversions. They can't be set one by one.
        translator.setFunctionConversion(enabled);
        translator.setIdentifierConversion(enabled);
        translator.setLiteralConversion(enabled);
    }

    /** The translator has one mode; ParserForwarder sets no prefix or suffix, and no call can set one. */
    public void setMode(int mode) throws DriverException { }
    public void setPrefix(String prefix) throws DriverException { }
    public void setSuffix(String suffix) throws DriverException { }

    public String convert(String sql) throws DriverException {
        // Clears before translating, so a failed conversion leaves only its own error.
        events.clear();
        try {
            return translator.translate(sql);
        } catch (DriverException e) {
            // Reports the error, then rethrows it, so the caller still sees the failure.
            events.addError("", "SQL", e.getErrorCode(), e.getMessage());
            throw e;
        }
    }

    // The translator reports each statement, and its type, through onStatement alone.
    public void onError(String fileName, String fileKind, int status, String message) { }
    public void onWarning(String fileName, String message1, String message2) { }
    public void onDone() { }
    public void onStatement(String statementName, String statementText, int statementCount, String rewriteText) {
        events.addStatement(rewriteText);
        // Only statements of type OTHER get this warning. The statement is reported first in every
        // case.
        if (statementName.equals(StatementType.OTHER.name())) events.addWarning("", "SQL", 0, "The driver does not run this statement: " + rewriteText);
    }
    public void onCode(int type, String message) { }
    public void onProperty(String objectName, String serializedObject) { }
    public void onNotice(String type1, String type2, String message1, String message2) { }
    public void onDetail(String statementName, String statementBody, String rewriteString) { }
    public void onInfo(String componentName, String mode, String version) { }
    public void onMessage(String text) { }
    public void onUpdate(String statementName, String statementBody, String rewrittenBody, String arguments) { }
    public void onRecord(int recordNumber, String recordBody, int updatedColumnCount, String columnNames, String transactionId, String errorMessage, String recordName, int categoryCode) { }
}
