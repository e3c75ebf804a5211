package IxtaRio;

import java.sql.DatabaseMetaData;

/** One column: its name, java.sql.Types code, size and table, and the attributes its table's description gives it. */
public class ColumnDefinition {
    public String name;
    public int type;
    public int size;
    public String table;
    /** The name a result gives the column (its alias); the name when null. */
    public String label;
    public boolean nullable = true;
    /**
     * Both flags start true, so a column is writable only once readOnly is set false.
     */
    public boolean readOnly = true;
    public final PropertyBag attributes = new PropertyBag();

    public ColumnDefinition(String name, int type, int size, String table) {
        this.name = name;
        this.type = type;
        this.size = size;
        this.table = table;
    }

    public String getName() { return name; }
    /**
     * When no alias is set, the label is the column's name.
     */
    public String getLabel() { return label != null ? label : name; }
    public String getProperty(String attribute) { return attributes.get(attribute); }
    /**
     * This is the same lookup as getProperty.
     */
    public String getAttribute(String attribute) { return attributes.get(attribute); }
    public int getDataType() { return type; }
    public String getTypeName() { return attributes.get("DataTypeName"); }
    public boolean isReadOnly() { return readOnly; }
    /** A procedure's column: procedureColumnIn, or procedureColumnResult for one of its result. */
    public int getKind() { return SettingsUtil.toBoolean(attributes.get("other:output"), false) ? DatabaseMetaData.procedureColumnResult : DatabaseMetaData.procedureColumnIn; }
    /**
     * A missing attribute counts as false.
     */
    public boolean isRelation() { return SettingsUtil.toBoolean(attributes.get("other:relation"), false); }
}
