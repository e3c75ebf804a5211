/*
 * Gives the operations the connection's shared cache and builds TableMetadata from the column rows
 * a site table reports. resolveTable runs a WordpressTableSource against its own RequestContext,
 * whose handler collects each row as a PropertyBag. Each row then becomes a ColumnDefinition with
 * a java.sql.Types code and any extra attributes from columns.properties. The result is cached
 * under "table:" plus the lowercased name unless the source marked it partial. writeColumn falls
 * back on columns.properties for columns the site does not show.
 */
package IxtaRio;

import java.io.InputStream;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

/** What the operations share through their connection: its cache and the tables it has described. */
public class DriverUtil {
    /**
     * The context's "connection" attribute must hold a ConnectionSettings, or the cast throws
     * ClassCastException.
     */
    public static SharedCache getCache(RequestContext context) { return ((ConnectionSettings) context.getAttribute("connection")).cache; }

    public static Object getCached(SharedCache cache, String name) { return cache.get(name); }

    public static void putCached(SharedCache cache, String name, Object value) { cache.put(name, value); }

    public static String describe(StatementType type) { return type.name(); }

    /** The java.sql.Types code of a type name the site's columns report. */
    public static int toJsonType(String typeName, int def) {
        // A null name becomes empty text, which matches no case and gives def; matching ignores
        // case, so "Int" and "INT" both give Types.INTEGER.
        switch (typeName == null ? "" : typeName.toLowerCase()) {
            case "string": return Types.VARCHAR;
            case "int": return Types.INTEGER;
            case "long": return Types.BIGINT;
            case "double": return Types.DOUBLE;
            case "boolean": return Types.BOOLEAN;
            case "datetime": return Types.TIMESTAMP;
            // An array type is reported as ARRAY here, but resolveTable turns it into VARCHAR for
            // its columns.
            case "[]": return Types.ARRAY;
            default: return def;
        }
    }

    /** The columns of a table as the site describes them, once per connection. */
    public static TableMetadata resolveTable(ConnectionSettings connection, String table) throws DriverException { return resolveTable(connection, table, null); }

    /** statement: the WordPressOnline SELECT whose WHERE may give the route's inputs that describing the table needs. */
    public static TableMetadata resolveTable(ConnectionSettings connection, String table, SqlStatement statement) throws DriverException {
        // The key is lowercased, so "Posts" and "posts" share one cache entry.
        String key = "table:" + table.toLowerCase();
        if (connection.cache.get(key) != null) return (TableMetadata) connection.cache.get(key);
        List<PropertyBag> rows = new ArrayList<PropertyBag>();
        Hashtable<String, Object> attributes = new Hashtable<String, Object>();
        attributes.put("connection", connection);
        WordpressTableSource source = new WordpressTableSource();
        // The handler collects the rows in the order the source hands them over; getName gives the
        // requested table name.
        source.context = new RequestContext(new PropertyBag(), attributes, new ResultHandler() {
            public void handleRow(Row row) { rows.add(row.toBag()); row.setContent(null); }
            public String getName() { return table; }
        });
        source.tableName = table;
        source.connectionProperties = connection;
        source.statement = statement;
        source.execute();
        ArrayList<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
        for (PropertyBag row : rows) {
            String name = row.get("ColumnName");
            // A name already seen, compared ignoring case, is skipped, so the first row for a
            // column wins.
            if (columns.stream().anyMatch(c -> c.name.equalsIgnoreCase(name))) continue;
            int type = toJsonType(row.get("DataTypeName"), Types.VARCHAR);
            // The table name is taken from the source's tableInfo, read after execute has run; an
            // unknown type name falls back on VARCHAR.
            ColumnDefinition c = new ColumnDefinition(name, type == Types.ARRAY ? Types.VARCHAR : type, 0, source.tableInfo.getName());
            SettingsUtil.copyProperties(row, c.attributes, true);
            c.readOnly = SettingsUtil.toBoolean(row.get("IsReadOnly"), false);
            settings(table, name, c);
            columns.add(c);
        }
        TableMetadata meta = new TableMetadata(source.tableInfo, columns.toArray(new ColumnDefinition[0]));
        // A partial description is returned but not cached, so the next call describes the table
        // again.
        if (!source.partial) connection.cache.put(key, meta);
        return meta;
    }

    /**
     * Loaded on first use by settings and shared by all connections; only read or written under
     * settings' class lock.
     */
    private static Properties columnSettings;

    /** Gives a column the attributes columns.properties lists for table.column; false when it lists none. */
    static synchronized boolean settings(String table, String column, ColumnDefinition c) throws DriverException {
        if (columnSettings == null) {
            columnSettings = new Properties();
            // A missing or unreadable resource ends in a DriverException carrying the cause.
            try (InputStream in = DriverUtil.class.getResourceAsStream("columns.properties")) {
                columnSettings.load(in);
            } catch (Exception e) {
                throw new DriverException("The column settings can't be read.", e);
            }
        }
        // Keys are table.column in lower case: table "Posts" and column "Title" look up
        // "posts.title".
        String extra = columnSettings.getProperty(table.toLowerCase() + "." + column.toLowerCase());
        // The value is a semicolon list of name=value pairs, each split at its first '=':
        // "IsKey=true;Size=10" sets IsKey to "true" and Size to "10".
        if (extra != null) for (String attribute : extra.split(";")) c.attributes.set(attribute.substring(0, attribute.indexOf('=')), attribute.substring(attribute.indexOf('=') + 1));
        return extra != null;
    }

    /** A column that INSERT or UPDATE names: one the site shows, or a write-only one of columns.properties (as Title, shown as Titlerendered). */
    public static ColumnDefinition writeColumn(TableMetadata table, String name) throws DriverException {
        // A column the site describes is used as it is.
        ColumnDefinition c = table.getColumn(name);
        if (c != null) return c;
        // Otherwise a writable VARCHAR column is built, and kept only if columns.properties lists
        // attributes for it.
        c = new ColumnDefinition(name, Types.VARCHAR, 0, table.info.getName());
        c.readOnly = false;
        if (!settings(table.info.getName(), name, c)) throw new DriverException("The column '" + name + "' is not a column of " + table.info.getName() + ".");
        return c;
    }
}
