/*
 * Declares twelve event methods, whose parameter lists TranslationListener repeats one for one; an
 * implementer receives each event as a single call made of plain strings and int codes, and hands
 * nothing back to the sender.
 */
package IxtaRio;

/** The events of the SQL translator (SqlTranslator), which TranslationAdapter hands on to its TranslationListener. */
interface TranslatorEvents {
    void onError(String fileName, String fileKind, int status, String message);

    void onWarning(String fileName, String message1, String message2);

    /**
     * The end signal: unlike every other event here, it carries no data.
     */
    void onDone();

    void onStatement(String statementName, String statementText, int statementCount, String rewriteText);

    void onCode(int type, String message);

    void onProperty(String objectName, String serializedObject);

    void onNotice(String type1, String type2, String message1, String message2);

    void onDetail(String statementName, String statementBody, String rewriteString);

    void onInfo(String componentName, String mode, String version);

    void onMessage(String text);

    void onUpdate(String statementName, String statementBody, String rewrittenBody, String arguments);

    void onRecord(int recordNumber, String recordBody, int updatedColumnCount, String columnNames, String transactionId,
            String errorMessage, String recordName, int categoryCode);
}
