package IxtaRio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads a JSON response into rows. The document root is "/json"; each object at the repeat path is
 * a row, and each scalar leaf in it a value named by its path inside the row. An array in a row
 * gives its JSON text, under its aggregate name or its path. Text that is cut off or stops being
 * JSON ends the reading without an error: the rows complete before that stand.
 */
public class JsonStreamParser {
    public static final int JSON_FORMAT = 1;
    private final RequestContext request;
    private final StringBuilder buffer = new StringBuilder();
    private ParserListener listener;
    private boolean ignoreCase, trimValues, flattenArrays, parsed;
    private char separator = '/';
    private int maxRows = -1, rows;
    private String[] repeat = { "json" };
    private Hashtable<String, String> aggregates = new Hashtable<String, String>(), elements = new Hashtable<String, String>();
    /** List-columns mode (MaxRows 0): every column with its type name, "[]" for arrays, and the scalar ones in the MetaManager. */
    private final Hashtable<String, String> columns = new Hashtable<String, String>();
    private final ArrayList<String> order = new ArrayList<String>();
    private final ArrayList<MetaManager> metaManagers = new ArrayList<MetaManager>();
    /**
     * The values of the row being read, and the indexes written for the row before, which the next row clears. A name
     * keeps the index it first got, since the listener may rename the Row's names after the first row.
     */
    private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
    private final HashMap<String, Integer> indexes = new HashMap<String, Integer>();
    private ArrayList<Integer> written = new ArrayList<Integer>();
    private final ArrayList<String> segments = new ArrayList<String>();
    private int rowDepth = -1;
    private String text;
    private int pos;
    private boolean quoted;

    public JsonStreamParser(RequestContext request) {
        this.request = request;
        metaManagers.add(new MetaManager());
    }

    public void setFlattenArrays(boolean flatten) { flattenArrays = flatten; }
    public void setTrimValues(boolean trim) { trimValues = trim; }
    public void setPathSeparator(char separator) { this.separator = separator; }
    public void setListener(ParserListener listener) { this.listener = listener; }
    public void setIgnoreCase(boolean ignoreCase) { this.ignoreCase = ignoreCase; }
    /** A positive count caps the rows; 0 reads the columns instead: finish() then gives one row of column name to type name. */
    public void setMaxRows(int maxRows) { this.maxRows = maxRows; }
    // The reader always reads JSON, leniently, from the root "/json", and gives the rows once the
    // text is complete; these settings change nothing.
    public void setFormat(int format) { }
    public void setIncludeAttributes(boolean include) { }
    public void setRootName(String name) { }
    public void setValidate(boolean validate) { }
    public void setStreaming(boolean streaming) { }
    public void setContentType(String type) { }

    /** Keys are absolute paths such as "/json/categories", values the names their arrays' text is written under. */
    public void setAggregates(Hashtable paths) { aggregates = normalized(paths); }

    /** Keys are absolute paths such as "/json/next", values the names their values are written under. */
    public void setElementMap(Hashtable paths, String repeatXPath, boolean unused) {
        elements = normalized(paths);
        setRepeat(repeatXPath);
    }

    /** The number of row events after which the listener reads the response headers. */
    public int getPageLevel() { return maxRows == 0 ? 0 : 1; }

    public void feed(char[] chars, int offset, int length) { buffer.append(chars, offset, length); }

    public Hashtable getColumns() throws DriverException { ensureParsed(); return columns; }

    public ArrayList<MetaManager> getMetaManagers() throws DriverException { ensureParsed(); return metaManagers; }

    /** Reads the text fed so far, if parse() has not read a text; in list-columns mode then gives the one row of column types. */
    public void finish() throws DriverException {
        ensureParsed();
        if (maxRows != 0 || order.isEmpty()) return;
        Map<String, String> types = metaManagers.get(0).types;
        for (String name : order) {
            String type = types.containsKey(name) ? types.get(name) : columns.get(name);
            request.getResult().setValue(name, type.isEmpty() ? "string" : type);
        }
        listener.onEvent(request);
    }

    /** Reads the whole text, with the repeat path given (or the one set, if null). */
    public void parse(String text, String repeatXPath) throws DriverException {
        if (repeatXPath != null) setRepeat(repeatXPath);
        this.text = text == null ? "" : text;
        pos = 0;
        parsed = true;
        segments.clear();
        segments.add("json");
        try {
            value(false);
        } catch (End | NumberFormatException e) {
            values.clear();
        }
        rowDepth = -1;
    }

    /** The first of the named members of a JSON object that holds a scalar, or null. */
    static String member(String json, String[] names) {
        JsonStreamParser p = new JsonStreamParser(null);
        p.text = json;
        Hashtable<String, String> found = new Hashtable<String, String>();
        try {
            p.expect('{');
            if (p.peek() != '}') do {
                String key = p.string();
                p.expect(':');
                String v = null;
                if (p.peek() == '{' || p.peek() == '[') p.value(true);
                else v = p.scalar();
                if (v != null) found.put(key, v);
            } while (p.more('}'));
        } catch (End | NumberFormatException | DriverException e) {
            // the members read so far count
        }
        for (String name : names) if (found.containsKey(name)) return found.get(name);
        return null;
    }

    private void ensureParsed() throws DriverException { if (!parsed) parse(buffer.toString(), null); }

    private void setRepeat(String xpath) {
        String path = SettingsUtil.isNullOrEmpty(xpath) ? "json" : norm(xpath).replaceAll("^/+|/+$", "");
        repeat = path.split("/");
    }

    private Hashtable<String, String> normalized(Hashtable paths) {
        Hashtable<String, String> result = new Hashtable<String, String>();
        for (Object key : paths.keySet()) result.put(norm((String) key), (String) paths.get(key));
        return result;
    }

    private String norm(String s) { return ignoreCase ? s.toLowerCase() : s; }

    /** Reads the value at the current path; quiet reads it without taking anything from it. */
    private void value(boolean quiet) throws DriverException {
        char c = peek();
        String path = quiet ? null : norm("/" + String.join("/", segments));
        if (c == '{') {
            boolean row = !quiet && rowDepth < 0 && matches();
            if (row) rowDepth = segments.size();
            pos++;
            if (peek() == '}') pos++;
            else do {
                segments.add(string());
                expect(':');
                // list-columns mode leaves out the rows' "_links", as the column list skips them
                value(quiet || maxRows == 0 && rowDepth == segments.size() - 1 && segments.get(rowDepth).equalsIgnoreCase("_links"));
                segments.remove(segments.size() - 1);
            } while (more('}'));
            if (row) endRow();
        } else if (c == '[' && !quiet && rowDepth >= 0) {
            int start = pos;
            value(true);
            String name = aggregates.get(path);
            if (name != null || flattenArrays) put(name != null ? name : relative(), text.substring(start, pos), "[]");
        } else if (c == '[') {
            pos++;
            if (peek() == ']') pos++;
            else do value(quiet); while (more(']'));
        } else {
            String v = scalar();
            String name = quiet ? null : elements.get(path);
            if (!quiet && rowDepth >= 0) put(name != null ? name : relative(), v, type(v));
            else if (name != null) request.getResult().setValue(name, v);
        }
    }

    private boolean matches() {
        if (segments.size() != repeat.length) return false;
        for (int i = 0; i < repeat.length; i++) if (!repeat[i].equals("*") && !repeat[i].equals(norm(segments.get(i)))) return false;
        return true;
    }

    private String relative() { return norm(String.join(String.valueOf(separator), segments.subList(rowDepth, segments.size()))); }

    private void put(String name, String value, String type) {
        if (maxRows != 0) {
            values.put(name, value);
            return;
        }
        if (!columns.containsKey(name)) order.add(name);
        String merged = merge(columns.get(name), type);
        columns.put(name, merged);
        if (!type.equals("[]")) metaManagers.get(0).addColumn(name, merged);
    }

    /** Two rows that disagree on a column's type: the wider number type, else string; "" (null values) is no type yet. */
    private static String merge(String old, String type) {
        if (old == null || old.isEmpty() || old.equals(type)) return type;
        if (type.isEmpty()) return old;
        String numbers = "int long double";
        return numbers.contains(old) && numbers.contains(type) ? (numbers.indexOf(old) > numbers.indexOf(type) ? old : type) : "string";
    }

    private String type(String v) {
        if (v == null) return "";
        if (quoted) return v.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d.*") ? "datetime" : "string";
        if (v.equals("true") || v.equals("false")) return "boolean";
        if (!v.matches("-?\\d{1,18}")) return "double";
        long l = Long.parseLong(v);
        return l == (int) l ? "int" : "long";
    }

    private void endRow() throws DriverException {
        rowDepth = -1;
        if (maxRows >= 0 && rows >= maxRows) {
            values.clear();
            return;
        }
        Row row = request.getResult();
        for (int i : written) row.getValues().set(i, null);
        written = new ArrayList<Integer>();
        for (Map.Entry<String, String> e : values.entrySet()) {
            Integer i = indexes.get(e.getKey());
            if (i == null) {
                row.setValue(e.getKey(), e.getValue());
                indexes.put(e.getKey(), i = row.getIndexMap().get(e.getKey().toLowerCase()));
            } else row.getValues().set(i, e.getValue());
            written.add(i);
        }
        values.clear();
        rows++;
        listener.onEvent(request);
    }

    /** Where the text ends or stops being JSON. */
    private static class End extends RuntimeException {
        End() { super(null, null, false, false); }
    }

    private char peek() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
        if (pos >= text.length()) throw new End();
        return text.charAt(pos);
    }

    private void expect(char c) {
        if (peek() != c) throw new End();
        pos++;
    }

    /** After a member or item: true at a comma, false at the closing bracket. */
    private boolean more(char close) {
        char c = peek();
        pos++;
        if (c == ',' || c == close) return c == ',';
        throw new End();
    }

    private String string() {
        expect('"');
        StringBuilder sb = new StringBuilder();
        for (char c; (c = next()) != '"'; ) {
            if (c != '\\') sb.append(c);
            else if ((c = next()) == 'u') {
                if (pos + 4 > text.length()) throw new End();
                sb.append((char) Integer.parseInt(text.substring(pos, pos += 4), 16));
            } else if ("\"\\/bfnrt".indexOf(c) >= 0) sb.append("\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(c)));
            else throw new End();
        }
        return sb.toString();
    }

    private char next() {
        if (pos >= text.length()) throw new End();
        return text.charAt(pos++);
    }

    /** A string, number, true, false or null (null gives null); sets quoted. */
    private String scalar() {
        quoted = peek() == '"';
        if (quoted) {
            String s = string();
            return trimValues ? s.trim() : s;
        }
        int start = pos;
        while (pos < text.length() && "{}[],:\" \t\r\n".indexOf(text.charAt(pos)) < 0) pos++;
        String v = text.substring(start, pos);
        // a number at the very end may be cut off
        if (pos == text.length() || !v.matches("true|false|null|-?\\d+(\\.\\d+)?([eE][-+]?\\d+)?")) throw new End();
        return v.equals("null") ? null : v;
    }
}
