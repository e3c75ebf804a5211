package IxtaRio;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class PropertyParser {
    /** Splits "Name=Value;..." on the semicolons outside double quotes; PropertyLine reads each part. */
    public static Hashtable<String, String> parseProperties(String s) throws Exception {
        Hashtable<String, String> ht = new Hashtable<String, String>();
        boolean quoted = false;
        int start = 0;
        // i runs one past the end, so the last part is still read even though no ';' follows it.
        for (int i = 0; i <= s.length(); i++) {
            // Inside quotes a backslash skips the next character, so an escaped '"' or ';' neither
            // ends the quote nor splits. A backslash as the last character skips nothing.
            if (i + 1 < s.length() && s.charAt(i) == '\\' && quoted) i++;
            else if (i < s.length() && s.charAt(i) == '"') quoted = !quoted;
            else if (i == s.length() || (s.charAt(i) == ';' && !quoted)) {
                // "a=1;b=\"x;y\"" gives the parts "a=1" and "b=\"x;y\"", quotes included.
                PropertyLine line = new PropertyLine(s.substring(start, i), true);
                // Parts with an empty name, as from ";;", are dropped. A repeated name keeps its
                // last value.
                if (line.getName().length() > 0) ht.put(line.getName(), line.getValue());
                start = i + 1;
            }
        }
        return ht;
    }

    /** The catalogue entry of a table in the connection's Schema; required: an unknown table fails. */
    public static TableInfo parse(RequestContext context, String table, boolean required) throws DriverException {
        ConnectionSettings connection = (ConnectionSettings) context.getAttribute("connection");
        // With no schema property, the WordPress schema is used.
        String schema = connection.getProperty("schema") == null ? "WordPress" : connection.getProperty("schema");
        // The first row whose name matches, ignoring case, wins.
        for (String[] row : WordPressEndpointDefinitions.getProfile(schema).getDefinitions()) {
            TableInfo info = new TableInfo(row, schema);
            if (info.getName().equalsIgnoreCase(table)) return info;
        }
        if (required) throw new DriverException("The table '" + table + "' does not exist in the " + schema + " schema.");
        return null;
    }

    /** The value that the WHERE clause compares the column to with '=' (in its AND chain), or null. */
    public static String get(Condition where, String column) {
        // Only AND chains are searched, left side first. An OR yields nothing, because either side
        // might not hold.
        if (where instanceof LogicalCondition && ((LogicalCondition) where).getOperator() == LogicalOperator.And) {
            String v = get((Condition) ((LogicalCondition) where).getLeft(), column);
            return v != null ? v : get((Condition) ((LogicalCondition) where).getRight(), column);
        }
        // Only "column = constant" counts. "constant = column", other operators and other columns
        // all give null.
        if (!(where instanceof ComparisonCondition) || ((ComparisonCondition) where).getOperator() != ComparisonOperator.EQUAL) return null;
        ComparisonCondition c = (ComparisonCondition) where;
        return c.getLeft() instanceof ColumnNode && c.getLeft().getName().equalsIgnoreCase(column) && c.getRight() instanceof ConstantNode ? ((ConstantNode) c.getRight()).getValue() : null;
    }

    /** Adds a column's attribute to the request as one more value of a list, with the column's own name beside it. */
    public static void apply(ColumnDefinition column, PropertyBag properties, String attribute, String valuesName, String namesName, String prefix) {
        String value = column.getAttribute(attribute);
        // A null or empty attribute adds to neither list, so the values and names lists stay the
        // same length.
        if (SettingsUtil.isNullOrEmpty(value)) return;
        properties.set(valuesName, value);
        String internal = column.getAttribute("other:internalname");
        // The name is the prefix plus other:internalname, or plus the lower-case column name when
        // that is empty.
        properties.set(namesName, prefix + (SettingsUtil.isNullOrEmpty(internal) ? column.getName().toLowerCase() : internal));
    }


    /**
     * Read once, then shared by every caller. The synchronized getter lets only one thread read
     * the file.
     */
    private static List<TableMetadata> procedures;

    /**
     * The stored procedures of procedures.txt: each a TableMetadata (title, desc, other:operation and the
     * "@name=value" lines) of its section's schema ("[Schema]" lines; WordPress before any), with its columns.
     */
    public static synchronized List<TableMetadata> getProcedures() throws DriverException {
        if (procedures != null) return procedures;
        List<TableMetadata> list = new ArrayList<TableMetadata>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(PropertyParser.class.getResourceAsStream("procedures.txt"), StandardCharsets.UTF_8))) {
            TableInfo info = null;
            String schema = "WordPress";
            List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
            // The loop runs once more with line null, so the last procedure is stored before the
            // break.
            for (String line = in.readLine(); ; line = in.readLine()) {
                // Blank lines and '#' lines are skipped anywhere, even between a procedure's
                // columns.
                if (line != null && (line.isBlank() || line.startsWith("#"))) continue;
                if (line != null && line.startsWith("[")) {
                    // A '[' line without ']' throws, and the whole read fails.
                    schema = line.substring(1, line.indexOf(']'));
                    continue;
                }
                // A line that does not start with a space begins a new procedure, and the one
                // being built is stored first.
                if (line == null || !line.startsWith(" ")) {
                    if (info != null) list.add(new TableMetadata(info, columns.toArray(new ColumnDefinition[0])));
                    if (line == null) break;
                    // A header is "title operation description", and the limit of 3 keeps spaces
                    // in the description. A header with fewer than three words fails the whole
                    // read.
                    String[] f = line.split(" ", 3);
                    info = new TableInfo(new String[] { "PROCEDURE", "title", f[0], "other:operation", f[1], "desc", f[2] }, schema);
                    // The list can be reused because the previous procedure's columns were already
                    // copied into an array.
                    columns.clear();
                    continue;
                }
                // An indented line is either an "@name=value" setting or a column "name type
                // [third word]". An indented line before any header fails the read, since info is
                // still null.
                String[] f = line.trim().split(" ");
                if (f[0].startsWith("@")) {
                    // The value is cut at its first space, because the line was split on spaces.
                    info.set(f[0].substring(1, f[0].indexOf('=')), f[0].substring(f[0].indexOf('=') + 1));
                    continue;
                }
                ColumnDefinition c = new ColumnDefinition(f[0], DriverUtil.toJsonType(f[1], Types.VARCHAR), 0, info.getName());
                c.readOnly = false;
                c.attributes.set("DataTypeName", f[1]);
                // Words after the third are ignored.
                if (f.length > 2 && !f[2].contains("=")) c.attributes.set("other:insertName", f[2]);
                // or "name=value;..." attributes (other:output=true: a column of the result)
                else if (f.length > 2) for (String a : f[2].split(";")) c.attributes.set(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
                columns.add(c);
            }
        } catch (Exception e) {
            // Any failure, including a missing resource or a malformed line, ends up as this
            // error. procedures stays null, so the next call reads the file again.
            throw new DriverException("The procedure definitions can't be read.", e);
        }
        return procedures = list;
    }

    public static TableMetadata getProcedure(String procedure, String schema) throws DriverException {
        // A null schema means WordPress. Names match ignoring case, and the first match wins.
        for (TableMetadata p : getProcedures()) if (p.info.getName().equalsIgnoreCase(procedure) && p.info.getSchema().equalsIgnoreCase(schema == null ? "WordPress" : schema)) return p;
        // An unknown procedure, or one in another schema, fails rather than returning null.
        throw new DriverException("The procedure '" + procedure + "' does not exist.");
    }

    /** The inputs of a stored procedure, in call order. */
    public static ColumnDefinition[] getOperationColumns(ConnectionSettings connection, String procedure) throws DriverException {
        return getProcedure(procedure, connection.getProperty("schema")).getColumns();
    }

    /**
     * Where each column of a WordPress.com row comes from: the response's path (its internal name), or for an input
     * column of the route, the value the WHERE gives it (a one-element array).
     */
    public static void buildColumnMap(java.util.HashMap cache, TableMetadata resultSet, SqlStatement statement, Hashtable columnMap) {
        for (ColumnDefinition c : resultSet.getColumns()) {
            // Only input columns look for a value in the WHERE. If the WHERE gives none, they read
            // from the response like the other columns.
            String input = SettingsUtil.toBoolean(c.getAttribute("other:input"), false) ? get(statement.getWhere(), c.name) : null;
            // Keys are lower-case column names. A String[] marks a constant, so translateRow can
            // tell it apart from a path.
            columnMap.put(c.name.toLowerCase(), input != null ? new String[] { input } : SettingsUtil.orDefault(c.getAttribute("other:internalname"), c.name).toLowerCase());
        }
    }

    /** Puts each column's value in the row under the column's name. */
    public static void translateRow(java.util.HashMap<String, Integer> cache, java.util.Vector<Object> values, Hashtable<String, Object> columnMap) {
        Hashtable<String, Object> row = new Hashtable<String, Object>();
        for (String column : columnMap.keySet()) {
            Object from = columnMap.get(column);
            // cache maps a path or column name to its index in values.
            Integer i = from instanceof String ? cache.get(from) : null;
            // A path missing from cache, or pointing past the end of values, gives null, and the
            // column is left out of the row.
            Object v = from instanceof String[] ? ((String[]) from)[0] : i == null || i >= values.size() ? null : values.get(i);
            if (v != null) row.put(column, v);
        }
        // All reads finish before any write, so a column's slot never overwrites a value that
        // another column still has to read.
        for (String column : columnMap.keySet()) {
            // A new name gets the next free index; with 3 entries cached, it gets 3.
            if (!cache.containsKey(column)) cache.put(column, cache.size());
            // values grows with nulls until the index fits.
            if (values.size() <= cache.get(column)) values.setSize(cache.get(column) + 1);
            // A column left out of the row stores null, which clears its slot.
            values.set(cache.get(column), row.get(column));
        }
    }
}
