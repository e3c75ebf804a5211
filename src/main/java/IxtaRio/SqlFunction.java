package IxtaRio;

import java.util.Map;
import java.util.TreeMap;

/**
 * A SQL function: its name, the java.sql.Types code of its result and its argument counts. The engine finds it by
 * name and calls evaluate with the arguments' values on each row.
 */
public abstract class SqlFunction {
    /**
     * Keyed ignoring case, so find("len") and find("LEN") reach the same function.
     */
    private static final Map<String, SqlFunction> functions = new TreeMap<String, SqlFunction>(String.CASE_INSENSITIVE_ORDER);

    static {
        for (SqlFunction f : new SqlFunction[] { new LengthFunction(), new ReplicateFunction(), new ReverseFunction(), new SmallDateTimeFromPartsFunction(),
                new SoundexFunction(), new StrFunction(), new TextDecodeFunction(), new ToDaysFunction(), new ToStringFunction(), new TrimFunction(), new TruncateFunction() })
            register(f);
        // Runs after the built-ins, so a rewrite function of the same name replaces the built-in
        // one.
        RewriteFunctions.register();
    }

    private final String name;
    private final int type, minArgs, maxArgs;

    protected SqlFunction(String name, int type, int minArgs, int maxArgs) {
        this.name = name;
        this.type = type;
        this.minArgs = minArgs;
        this.maxArgs = maxArgs;
    }

    public abstract Object evaluate(ConnectionBase connection, Object[] args) throws Exception;

    public String getName() { return name; }

    /** The java.sql.Types code of the result. */
    public int getType() { return type; }

    /** Makes a function callable from SQL under its name (any case); a later one of the same name replaces it. */
    public static void register(SqlFunction f) { functions.put(f.name, f); }

    public static SqlFunction find(String name) throws DriverException {
        SqlFunction f = functions.get(name);
        if (f == null) throw new DriverException("The function " + name + " is not supported.");
        return f;
    }

    /**
     * A null args counts as zero arguments. The message gives one count when both limits match,
     * else a range such as "1 to 3".
     */
    protected void checkArguments(Object[] args) throws DriverException {
        int n = args == null ? 0 : args.length;
        if (n < minArgs || n > maxArgs)
            throw new DriverException(Messages.format("The function {0} takes {1} argument(s), not {2}.", name, minArgs == maxArgs ? minArgs : minArgs + " to " + maxArgs, n));
    }

    protected static boolean isNull(Object v) { return v == null; }
}
