/*
 * Creates one SqlTranslator per adapter, with the adapter registered as its event receiver and
 * with function, identifier and literal conversion turned off, and uses it for every translate
 * call. Each callback the translator raises is forwarded, with its arguments unchanged and in
 * order, to the matching listener method, or dropped when the listener is null. Checked
 * DriverExceptions from construction or translation come out as ComponentRuntimeException, so
 * neither the constructors nor translate declare them.
 */
package IxtaRio;

/**
 * Translates SQL with a SqlTranslator and hands its events on to a TranslationListener.
 */
public class TranslationAdapter
    implements TranslatorEvents
{
//    ================================[ FIELDS ]======================================================================

    private SqlTranslator engine = null;
    /**
     * The listener may be null; every callback checks it before forwarding.
     */
    private TranslationListener listener = null;

//    ================================[ CONSTRUCTORS ]================================================================

    public TranslationAdapter()
    {
        // Chains on with no listener and no owner, so every event is dropped.
        this(null);
    }

    public TranslationAdapter(TranslationListener listener)
    {
        this(listener, null);
    }

    public TranslationAdapter(TranslationListener listener, Object owner)
    {
        this.listener = listener;
        try
        {
            // The second argument is owner, or the adapter itself when owner is null.
            this.engine = new SqlTranslator(
                this, owner == null ? this : owner);
            // initializing is true only while the three setters run. If the SqlTranslator
            // constructor or a setter throws, the wrapping exception leaves before the reset to
            // false below runs.
            this.engine.initializing = true;

            this.engine.setFunctionConversion(false);
            this.engine.setIdentifierConversion(false);
            this.engine.setLiteralConversion(false);
        }
        catch (DriverException e)
        {
            throw new ComponentRuntimeException(e);
        }
        this.engine.initializing = false;
    }

//    ================================[ ACCESS ]======================================================================

    public String translate(String sql)
    {
        try
        {
            // A failure inside the translator reaches the caller unchecked, wrapped in
            // ComponentRuntimeException.
            return engine.translate(sql);
        }
        catch (DriverException e)
        {
            throw new ComponentRuntimeException(e);
        }
    }

//    ================================[ mutators ]=====================================================================

    @Override
    public void onError(String fileName, String fileKind, int status, String message)
    {
        if (listener != null)
        {
            listener.reportError(fileName, fileKind, status, message);
        }
    }

    @Override
    public void onWarning(String fileName, String message1, String message2)
    {
        if (listener != null)
        {
            listener.reportWarning(fileName, message1, message2);
        }
    }

    @Override
    public void onDone()
    {
        // Callbacks map by meaning, not by name: onDone goes to finished with no arguments,
        // onError goes to reportError, and so on for each callback.
        if (listener != null)
        {
            listener.finished();
        }
    }

    @Override
    public void onStatement(String statementName, String statementText,
        int statementCount, String rewriteText)
    {
        if (listener != null)
        {
            listener.reportStatement(statementName, statementText, statementCount, rewriteText);
        }
    }

    @Override
    public void onCode(int type, String message)
    {
        if (listener != null)
        {
            listener.reportCode(type, message);
        }
    }

    @Override
    public void onProperty(String objectName, String serializedObject)
    {
        if (listener != null)
        {
            listener.reportProperty(objectName, serializedObject);
        }
    }

    @Override
    public void onNotice(String type1, String type2, String message1, String message2)
    {
        if (listener != null)
        {
            listener.reportNotice(type1, type2, message1, message2);
        }
    }

    @Override
    public void onDetail(String statementName, String statementBody, String rewriteString)
    {
        if (listener != null)
        {
            listener.reportDetail(statementName, statementBody, rewriteString);
        }
    }

    @Override
    public void onInfo(String componentName, String mode, String version)
    {
        if (listener != null)
        {
            listener.reportInfo(componentName, mode, version);
        }
    }

    @Override
    public void onMessage(String text)
    {
        if (listener != null)
        {
            listener.reportMessage(text);
        }
    }

    @Override
    public void onUpdate(String statementName, String statementBody, String rewrittenBody
        , String arguments)
    {
        if (listener != null)
        {
            listener.reportUpdate(statementName, statementBody, rewrittenBody, arguments);
        }
    }

    @Override
    public void onRecord(int recordNumber, String recordBody, int updatedColumnCount,
        String columnNames, String transactionId, String errorMessage, String recordName,
        int categoryCode)
    {
        if (listener != null)
        {
            // All eight values are passed in declaration order; swapping two ints or two Strings
            // here would still compile.
            listener.reportRecord(recordNumber, recordBody, updatedColumnCount,
                columnNames, transactionId, errorMessage, recordName, categoryCode);
        }
    }
}
