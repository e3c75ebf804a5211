/*
 * Declares twelve callbacks, each with the parameters of its TranslatorEvents counterpart and
 * named with report instead of on; an implementation receives errors, warnings, statement
 * rewrites, records and plain messages as separate calls and returns nothing to the sender.
 */
package IxtaRio;

/** What a TranslationAdapter's user hears of its translator's events (TranslatorEvents', one for one). */
public interface TranslationListener {
    void reportError(String fileName, String fileKind, int status, String message);

    void reportWarning(String fileName, String message1, String message2);

    /**
     * The counterpart of onDone, and the only callback here that takes no arguments.
     */
    void finished();

    void reportStatement(String statementName, String statementText, int statementCount, String rewriteText);

    void reportCode(int type, String message);

    void reportProperty(String objectName, String serializedObject);

    void reportNotice(String type1, String type2, String message1, String message2);

    void reportDetail(String statementName, String statementBody, String rewriteString);

    void reportInfo(String componentName, String mode, String version);

    void reportMessage(String text);

    void reportUpdate(String statementName, String statementBody, String rewrittenBody, String arguments);

    void reportRecord(int recordNumber, String recordBody, int updatedColumnCount, String columnNames, String transactionId,
            String errorMessage, String recordName, int categoryCode);
}
