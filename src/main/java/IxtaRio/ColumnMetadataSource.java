package IxtaRio;

import java.util.Vector;

final class ColumnMetadataSource extends MetadataSource {
  private MySqlServer owner;

  public ColumnMetadataSource(MySqlServer owner) {
    this.owner = owner;
  }

  public ElementList buildColumns() throws Exception {

    Vector rows = fetchColumns(this.databaseName, this.tableName, this.metadata);

    // Rows are sorted by ColumnName before being turned into descriptors.
    PropertyBag[] col = new PropertyBag[rows.size()];

    for (int i = 0; i < rows.size(); i++) {
      col[i] = (PropertyBag) rows.get(i);
    }

    // Every column shares the server's encoding id and one max-bytes-per-character figure.
    int encoding = owner.getEncodingId();

    int byteSize = resolveColumnSize();
    Vector v = new Vector();
    RowSorter.sort(col, "ColumnName", null, v);
    FieldDescriptor[] mc = new FieldDescriptor[v.size()];
    for (int i = 0; i < v.size(); i++) {
      mc[i] = ColumnDefinitions.fromParams((PropertyBag) v.get(i), encoding, byteSize);
    }
    return new ElementArray(mc);
  }

  public static Vector fetchColumns(String dbName, String tableName, MetadataProvider metaData) throws Exception {
    ColumnMetadata[] leaves = metaData.getColumns(null, null, tableName);

    Vector v = new Vector();
    for (ColumnMetadata leaf : leaves) {
      PropertyBag icore = new PropertyBag();
      icore.put("TableName", leaf.getTableName());
      icore.put("ColumnName", leaf.getColumnName());
      icore.put("IsNullable", leaf.isNullable() + "");
      icore.put("DataType", leaf.getDataType() + "");
      icore.put("ColumnSize", leaf.getColumnSize() + "");
      icore.put("IsKey", leaf.isKey() + "");

      // MySqlDataType and TYPE hold the same derived MySQL type name. FIELD, NULL, KEY, DEFAULT
      // and EXTRA mirror the columns of SHOW COLUMNS.
      icore.put("MySqlDataType", MySqlTypes.typeName(leaf.getDataType(), leaf.getColumnSize(), leaf.getPrecision(), leaf.getScale(), Boolean.valueOf(true)));
      icore.put("FIELD", leaf.getColumnName());
      icore.put("TYPE", MySqlTypes.typeName(leaf.getDataType(), leaf.getColumnSize(), leaf.getPrecision(), leaf.getScale(), Boolean.valueOf(true)));
      icore.put("NULL", leaf.isNullable() ? "YES" : "NO");
      icore.put("KEY", leaf.isKey() ? "PRI" : "NO");
      icore.put("DEFAULT", "NULL");
      // auto_increment is reported for either auto-increment or identity columns.
      icore.put("EXTRA", leaf.isAutoIncrement() || leaf.isIdentity() ? "auto_increment" : "");
      icore.put("PRIVILEGES", "select,insert,update,references");
      icore.put("COMMENT", "");
      icore.put("COLUMNSIZE", leaf.getColumnSize() + "");
      v.add(icore);
    }

    return v;
  }

  private int resolveColumnSize() {
    String length = owner.getConfig().properties.get(ServerSettings.CHARSET);
    if (SettingsUtil.isNullOrEmpty(length)) {
      length = owner.getConfig().properties.get(ServerSettings.DEFAULT_CHARSET);
    }

    CharsetInfo type = CharsetInfo.forName(length);
    // An unknown charset falls back to 8 bytes per character.
    return type != null ? type.getMaxBytes() : 8;
  }
}
