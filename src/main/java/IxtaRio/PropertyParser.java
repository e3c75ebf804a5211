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
        for (int i = 0; i <= s.length(); i++) {
            if (i + 1 < s.length() && s.charAt(i) == '\\' && quoted) i++;
            else if (i < s.length() && s.charAt(i) == '"') quoted = !quoted;
            else if (i == s.length() || (s.charAt(i) == ';' && !quoted)) {
                PropertyLine line = new PropertyLine(s.substring(start, i), true);
                if (line.getName().length() > 0) ht.put(line.getName(), line.getValue());
                start = i + 1;
            }
        }
        return ht;
    }

    /** The catalogue entry of a table in the connection's Schema; required: an unknown table fails. */
    public static TableInfo parse(RequestContext context, String table, boolean required) throws DriverException {
        ConnectionSettings connection = (ConnectionSettings) context.getAttribute("connection");
        String schema = connection.getProperty("schema") == null ? "WordPress" : connection.getProperty("schema");
        for (String[] row : WordPressEndpointDefinitions.getProfile(schema).getDefinitions()) {
            TableInfo info = new TableInfo(row, schema);
            if (info.getName().equalsIgnoreCase(table)) return info;
        }
        if (required) throw new DriverException("The table '" + table + "' does not exist in the " + schema + " schema.");
        return null;
    }

    /** The value that the WHERE clause compares the column to with '=' (in its AND chain), or null. */
    public static String get(Condition where, String column) {
        if (where instanceof LogicalCondition && ((LogicalCondition) where).getOperator() == LogicalOperator.And) {
            String v = get((Condition) ((LogicalCondition) where).getLeft(), column);
            return v != null ? v : get((Condition) ((LogicalCondition) where).getRight(), column);
        }
        if (!(where instanceof ComparisonCondition) || ((ComparisonCondition) where).getOperator() != ComparisonOperator.EQUAL) return null;
        ComparisonCondition c = (ComparisonCondition) where;
        return c.getLeft() instanceof ColumnNode && c.getLeft().getName().equalsIgnoreCase(column) && c.getRight() instanceof ConstantNode ? ((ConstantNode) c.getRight()).getValue() : null;
    }

    /** Adds a column's attribute to the request as one more value of a list, with the column's own name beside it. */
    public static void apply(ColumnDefinition column, PropertyBag properties, String attribute, String valuesName, String namesName, String prefix) {
        String value = column.getAttribute(attribute);
        if (SettingsUtil.isNullOrEmpty(value)) return;
        properties.set(valuesName, value);
        String internal = column.getAttribute("other:internalname");
        properties.set(namesName, prefix + (SettingsUtil.isNullOrEmpty(internal) ? column.getName().toLowerCase() : internal));
    }


    private static List<TableMetadata> procedures;

    /** The stored procedures of procedures.txt: each a TableMetadata (title, desc, other:operation) with its inputs as columns. */
    public static synchronized List<TableMetadata> getProcedures() throws DriverException {
        if (procedures != null) return procedures;
        List<TableMetadata> list = new ArrayList<TableMetadata>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(PropertyParser.class.getResourceAsStream("procedures.txt"), StandardCharsets.UTF_8))) {
            TableInfo info = null;
            List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
            for (String line = in.readLine(); ; line = in.readLine()) {
                if (line != null && (line.isBlank() || line.startsWith("#"))) continue;
                if (line == null || !line.startsWith(" ")) {
                    if (info != null) list.add(new TableMetadata(info, columns.toArray(new ColumnDefinition[0])));
                    if (line == null) break;
                    String[] f = line.split(" ", 3);
                    info = new TableInfo(new String[] { "PROCEDURE", "title", f[0], "other:operation", f[1], "desc", f[2] }, null);
                    columns.clear();
                    continue;
                }
                String[] f = line.trim().split(" ");
                ColumnDefinition c = new ColumnDefinition(f[0], DriverUtil.toJsonType(f[1], Types.VARCHAR), 0, info.getName());
                c.readOnly = false;
                c.attributes.set("DataTypeName", f[1]);
                if (f.length > 2) c.attributes.set("other:insertName", f[2]);
                columns.add(c);
            }
        } catch (Exception e) {
            throw new DriverException("The procedure definitions can't be read.", e);
        }
        return procedures = list;
    }

    public static TableMetadata getProcedure(String procedure) throws DriverException {
        for (TableMetadata p : getProcedures()) if (p.info.getName().equalsIgnoreCase(procedure)) return p;
        throw new DriverException("The procedure '" + procedure + "' does not exist.");
    }

    /** The inputs of a stored procedure, in call order. */
    public static ColumnDefinition[] getOperationColumns(ConnectionSettings connection, String procedure) throws DriverException {
        return getProcedure(procedure).getColumns();
    }
}
