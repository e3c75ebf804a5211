package IxtaRio;

/** A MySQL column definition: the key of its values, table, original table, name, original name, charset id, length, type, flags, decimals. */
final class FieldDescriptor implements ElementNode {
    public final String key, table, orgTable, name, orgName;
    public final int charset, length, type, flags, decimals;

    public FieldDescriptor(String key, String table, String orgTable, String name, String orgName, int charset, int length, int type, int flags, int decimals) {
        this.key = key;
        this.table = table;
        this.orgTable = orgTable;
        this.name = name;
        this.orgName = orgName;
        this.charset = charset;
        this.length = length;
        this.type = type;
        this.flags = flags;
        this.decimals = decimals;
    }

    /** The same column sent as a string, as binary rows send every value. */
    FieldDescriptor asString() { return new FieldDescriptor(key, table, orgTable, name, orgName, charset == 63 && type != 252 ? 33 : charset, length, 253, flags, decimals); }
}
