package IxtaRio;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine behind QueryWrapper: the driver's parser, its rewriting passes and QueryRunner, over the connection that is
 * given as the engine's context (a connection of this driver). Without one a statement is only parsed and printed.
 */
public class QueryEngine {
    public boolean initializing;
    private final QueryEventListener events;
    private final ConnectionSettings connection;
    private boolean enabled;
    private String query = "", queryText = "";
    private final List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
    private final List<ParameterDefinition> parameters = new ArrayList<ParameterDefinition>();

    /**
     * The context is turned into the driver's connection settings here; an SQLException from that
     * lookup comes out as a DriverException.
     */
    public QueryEngine(QueryEventListener events, Object context) throws DriverException {
        this.events = events;
        try {
            connection = ConnectionHelper.getSettings(context);
        } catch (java.sql.SQLException e) {
            throw Errors.wrap(e);
        }
    }

    public void setEnabled(boolean enabled) throws DriverException { this.enabled = enabled; }
    public void setQuery(String query) throws DriverException { this.query = query; }
    // The statements run on the given connection, with its settings; the engine keeps no log, trace or
    // configuration files and validates every statement, so these settings change nothing.
    public void setVerbose(boolean verbose) { }
    public void setCatalog(String catalog) { }
    public void setSchema(String schema) { }
    public void setUser(String user) { }
    public void setTracing(boolean tracing) { }
    public void setValidating(boolean validating) { }
    public void setLogFile(String logFile) { }
    public void setTraceFile(String traceFile) { }
    public void setConfigFile(String configFile) { }
    public void setTempDirectory(String tempDirectory) { }
    public void setWorkingDirectory(String workingDirectory) { }

    public List<ColumnDefinition> getColumns() { return columns; }
    public List<ParameterDefinition> getParameters() { return parameters; }
    public String getQueryText() { return queryText; }

    /** Parses a statement and, over a connection, runs the rewriting passes; gives the statement as the engine runs it. */
    public String resolve(String query) throws DriverException {
        // A disabled engine refuses to resolve; like every failure of resolve, the error is
        // reported to onError before it is thrown.
        if (!enabled) throw fail(new DriverException("The query engine is not enabled."));
        this.query = query;
        try {
            ParsedStatement statement = ParsedStatement.parse(query, null);
            // Without a connection no pass runs, and the text given back is the statement exactly
            // as parsed.
            if (connection != null) QueryOptimizer.optimize(statement.getStatement(), connection);
            // The lists are cleared only once parsing and the passes have succeeded; a failing
            // statement leaves the previous statement's columns and parameters in place.
            columns.clear();
            parameters.clear();
            if (statement.getStatement() instanceof SelectStatement)
                for (SqlExpression item : ((SelectStatement) statement.getStatement()).getColumns()) {
                    // Every column is reported as VARCHAR of size 0; a plain column is named by
                    // its name, any other item by its printed text.
                    ColumnDefinition c = new ColumnDefinition(item instanceof ColumnNode ? item.getName() : item.toString(), java.sql.Types.VARCHAR, 0, null);
                    c.label = item.hasAlias() ? item.getAlias() : c.name;
                    columns.add(c);
                }
            // Parameters are named ?1, ?2, ... in the order the parser found them, all as VARCHAR.
            for (int i = 0; i < statement.getParameters().size(); i++) parameters.add(new ParameterDefinition("?" + (i + 1), java.sql.Types.VARCHAR, 1));
            return queryText = statement.toString();
        } catch (DriverException e) {
            throw fail(e);
        }
    }

    /** Runs the query that was set: each row's values come as onPair(label, value) between onStart and onStop. */
    public void execute() throws DriverException {
        // Resolve runs outside the try below, so its failure reaches onError once, from resolve
        // itself.
        if (connection == null) throw fail(new DriverException("The query engine has no connection to run the query on."));
        resolve(query);
        try {
            // QueryRunner parses and rewrites the text again, with an empty parameter list.
            ResultRows result = new QueryRunner(connection).execute(query, new ArrayList<Object>());
            // onStart comes only after the query has run, so a failing query gives onError and no
            // onStart or onStop.
            events.onStart(queryText);
            for (Object[] row : result.rows)
                for (int i = 0; i < row.length; i++) events.onPair(result.columns[i].name, row[i] == null ? null : row[i].toString());
            if (result.updateCount >= 0) events.onInfo(result.updateCount + " rows affected.");
            events.onStop(queryText);
        } catch (DriverException e) {
            throw fail(e);
        }
    }

    /** Whether the driver's parser takes the statement as one it runs. */
    public boolean isSupported(String query) throws DriverException {
        try {
            // A statement the parser rejects counts as unsupported rather than failing, and so
            // does one of type OTHER.
            return ParsedStatement.parse(query, null).getType() != StatementType.OTHER;
        } catch (DriverException e) {
            return false;
        }
    }

    /**
     * Reports the error and hands it back, so callers write "throw fail(e)" and the error is
     * reported exactly once.
     */
    private DriverException fail(DriverException e) {
        events.onError(e.getErrorCode(), e.getMessage());
        return e;
    }
}
