package IxtaRio;

/**
 * This class gives applications control over the SQL handling
 * of the query engine.
 */
public class QueryWrapper implements QueryEventListener
{

    /**
     * Assigned once in the constructor. Every method below dereferences it.
     */
    private QueryEngine engine = null;
    private QueryEventListener listener = null;

    /** Create a new Wrapper instance */
    public QueryWrapper()
    {
        // A null listener means every event callback below is dropped.
        this(null);
    }

    /**
     * Create a new Wrapper instance with a listener
     * 
     * @param errorListener ErrorListener handler
     */
    public QueryWrapper(QueryEventListener errorListener)
    {
        this(errorListener, null);
    }

    /**
     * Create a new Wrapper instance with a listener
     *
     * @param errorListener ErrorListener handler
     * @param context Connection whose settings the engine uses; this wrapper when null
     */
    public QueryWrapper(QueryEventListener errorListener, Object context)
    {
    	// Set before the engine exists, so any event the engine raises during setup is forwarded.
    	listener = errorListener;

        try
        {
            // When context is null, this wrapper also serves as the engine's context.
            engine = new QueryEngine(this, context == null ? this : context);

        	// The engine is flagged as initializing while its defaults are set.
            engine.initializing = true;
            // Defaults are enabled and validating, with verbose and tracing off and every text
            // setting empty.
            engine.setVerbose(false);
            engine.setEnabled(true);
            engine.setQuery("");
            engine.setCatalog("");
            engine.setSchema("");
            engine.setUser("");
            engine.setTracing(false);
        	engine.setValidating(true);
            engine.setLogFile("");
            engine.setTraceFile("");
            engine.setConfigFile("");
            engine.setTempDirectory("");
            engine.setWorkingDirectory("");
        }
        catch (DriverException ex)
        {
            // DriverException is wrapped in an unchecked exception so that constructors and
            // setters need not declare it. The same pattern is used below.
            throw new ComponentRuntimeException(ex);
        }
        // Cleared only after every default was applied without error.
        engine.initializing = false;
    }
    
    /**
     * Set this API enabled or not
     */
    public void setEnabled(boolean enabled)
    {
        try
        {
            engine.setEnabled(enabled);
        }
        catch (DriverException ex)
        {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * Set an input query
     *
     * @param query Query String
     */
    public void setQuery(String query)
    {
        try
        {
            engine.setQuery(query);
        }
        catch (DriverException ex)
        {
            throw new ComponentRuntimeException(ex);
        }
    }

    /**
     * Get column count for the last resolved query
     *
     * @return int Column count
     */
    public int getColumnCount()
    {
        // Reflects the last resolved query. The getters below pass i straight to get without
        // checking its range.
        return engine.getColumns().size();
    }

    /**
     * Get column name for the last resolved query
     * @return String Column name
     * @param i int index
     */
    public String getColumnName(int i)
    {
        return engine.getColumns().get(i).getName();
    }

    /**
     * Get column label for the last resolved query
     * @return String Column label in a result set
     * @param i int index
     */
    public String getColumnLabel(int i)
    {
        return engine.getColumns().get(i).getLabel();
    }

    /**
     * Get parameter count for the last resolved query
     *
     * @return int Parameter count
     */
    public int getParameterCount()
    {
        return engine.getParameters().size();
    }

    /**
     * Get parameter name for the last resolved query
     * @return String Parameter name
     * @param i int index
     */
    public String getParameterName(int i)
    {
        return engine.getParameters().get(i).getName();
    }

    /**
     * Get the query text
     * 
     * @return String Translated query
     */
    public String getQueryText()
    {
        return engine.getQueryText();
    }

    /**
     * Resolves a query.
     *
     * @param query String
     * @return String Translated query
     */
     public String resolve(String query)
     {
        try
        {
            // Returns the translated text of the query.
            return engine.resolve(query);
        }
        catch (DriverException ex)
        {
            throw new ComponentRuntimeException(ex);
        }
     }

    /**
     * Executes the resolved query 
     *
     */
     public void execute()
     {
        try
        {
           engine.execute();
        }
        catch (DriverException ex)
        {
            throw new ComponentRuntimeException(ex);
        }
     }

    /**
     * Checks if the query passed in is a supported SQL query
     *
     * @param query String query
     */
     public boolean isSupported(String query)
     {
        try
        {
            // Failures while checking are thrown rather than reported as false.
            return engine.isSupported(query);
        }
        catch (DriverException ex)
        {
            throw new ComponentRuntimeException(ex);
        }
     }

    /**
     * Raise up warnings.
     *
     * @param message Warning message
     */
    @Override
    public void onWarning(String message)
    {
        // Every callback in this class does nothing when no listener was given.
        if (listener != null)
        {
            listener.onWarning(message);
        }
    }

   /**
     * Raise up information messages.
     *
     * @param message Information message
     */
    @Override
    public void onInfo(String message)
    {
        if (listener != null)
        {
            listener.onInfo(message);
        }
    }

    /**
     *  Raise up events.
     *
     * @param source String
     * @param txt String
     * @param ui String
     * @param start boolean
     */
    @Override
    public void onEvent(String source, String txt, String ui, boolean start)
    {
        if (listener != null)
        {
            listener.onEvent(source, txt, ui, start);
        }
    }

    /**
     * Raise up Debug message.
     *
     * @param message Debug message
     */
    @Override
    public void onDebug(String message)
    {
        if (listener != null)
        {
            listener.onDebug(message);
        }
    }

    /**
     * Raise up error message.
     *
     * @param code Error Code
     * @param message Error Message
     */
    @Override
    public void onError(int code, String message)
    {
        // Errors are forwarded only; the wrapper does not record or rethrow them.
        if (listener != null)
        {
            listener.onError(code, message);
        }
    }

    /**
     * Raise up detailed messages.
     *
     * @param code An error code
     * @param params Multiple parameters
     */
    @Override
    public void onDetails(String code, String[] params)
    {
        if (listener != null)
        {
            listener.onDetails(code, params);
        }
    }

    /**
     * Raise up progress start message.
     *
     * @param meta_name Name
     */
    @Override
    public void onStart(String meta_name)
    {
        if (listener != null)
        {
            listener.onStart(meta_name);
        }
    }

    /**
     * Raise up progress end message.
     *
     * @param meta_name Name
     */
    @Override
    public void onStop(String meta_name)
    {
        if (listener != null)
        {
            listener.onStop(meta_name);
        }
    }

    /**
     * Raise up progress message.
     *
     * @param meta_name Name
     */
    @Override
    public void onProgress(String meta_name)
    {
        if (listener != null)
        {
            listener.onProgress(meta_name);
        }
    }

    /**
     * Raise up meta message.
     *
     * @param meta_name Name
     * @param meta_value Value
     */
    @Override
    public void onPair(String meta_name, String meta_value)
    {
        if (listener != null)
        {
            listener.onPair(meta_name, meta_value);
        }
    }

    /**
     * Raise up boolean message.
     *
     * @param text1 String
     * @param text2 String
     * @param text3 String
     * @param flag boolean
     */
    @Override
    public void onRecord(String text1, String text2, String text3, boolean flag)
    {
        if (listener != null)
        {
            listener.onRecord(text1, text2, text3, flag);
        }
    }

    /**
     * Raise up attribute message.
     *
     * @param name String
     * @param value String
     */
    @Override
    public void onAttribute(String name, String value)
    {
        if (listener != null)
        {
            listener.onAttribute(name, value);
        }
    }
}
