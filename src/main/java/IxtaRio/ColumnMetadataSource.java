/*
 * Builds column descriptors for one table from a MetadataProvider. fetchColumns turns each
 * provider column into a PropertyBag holding generic keys (TableName, ColumnName, DataType and so
 * on) and upper-case keys shaped like a MySQL column listing. buildColumns sorts those bags by
 * ColumnName and converts each one into a FieldDescriptor. Each conversion uses the owning
 * server's encoding id and the maximum bytes per character of the configured charset. The result
 * is the descriptor array wrapped as an ElementArray.
 */
package IxtaRio;

import java.util.Vector;

final class ColumnMetadataSource extends MetadataSource {
  private MySqlServer owner;

  public ColumnMetadataSource(MySqlServer owner) {
    this.owner = owner;
  }

  public ElementList buildColumns() throws Exception {

    Vector rows = fetchColumns(this.databaseName, this.tableName, this.metadata);

    PropertyBag[] unsorted = new PropertyBag[rows.size()];

    for (int i = 0; i < rows.size(); i++) {
      unsorted[i] = (PropertyBag) rows.get(i);
    }

    // The encoding id and bytesPerChar are computed once and passed to every descriptor, so all
    // columns of the table share them.
    int encoding = owner.getEncodingId();

    int bytesPerChar = resolveBytesPerChar();
    Vector sorted = new Vector();
    // The sorted vector, not the provider's order, decides each descriptor's position.
    RowSorter.sort(unsorted, "ColumnName", null, sorted);
    FieldDescriptor[] descriptors = new FieldDescriptor[sorted.size()];
    for (int i = 0; i < sorted.size(); i++) {
      descriptors[i] = ColumnDefinitions.fromParams((PropertyBag) sorted.get(i), encoding, bytesPerChar);
    }
    return new ElementArray(descriptors);
  }

  public static Vector fetchColumns(String dbName, String tableName, MetadataProvider metaData) throws Exception {
    // Catalog and schema are passed as null, so columns are looked up by table name alone.
    ColumnMetadata[] columns = metaData.getColumns(null, null, tableName);

    Vector v = new Vector();
    for (ColumnMetadata column : columns) {
      PropertyBag properties = new PropertyBag();
      properties.put("TableName", column.getTableName());
      properties.put("ColumnName", column.getColumnName());
      properties.put("IsNullable", column.isNullable() + "");
      properties.put("DataType", column.getDataType() + "");
      properties.put("ColumnSize", column.getColumnSize() + "");
      properties.put("IsKey", column.isKey() + "");

      // The MySQL type name is built from type, size, precision and scale, and the same text fills
      // TYPE below.
      properties.put("MySqlDataType", MySqlTypes.typeName(column.getDataType(), column.getColumnSize(), column.getPrecision(), column.getScale(), Boolean.valueOf(true)));
      properties.put("FIELD", column.getColumnName());
      properties.put("TYPE", MySqlTypes.typeName(column.getDataType(), column.getColumnSize(), column.getPrecision(), column.getScale(), Boolean.valueOf(true)));
      properties.put("NULL", column.isNullable() ? "YES" : "NO");
      // KEY is PRI for key columns and NO otherwise, while DEFAULT, PRIVILEGES and COMMENT hold
      // the same fixed text for every column.
      properties.put("KEY", column.isKey() ? "PRI" : "NO");
      properties.put("DEFAULT", "NULL");
      properties.put("EXTRA", column.isAutoIncrement() || column.isIdentity() ? "auto_increment" : "");
      properties.put("PRIVILEGES", "select,insert,update,references");
      properties.put("COMMENT", "");
      properties.put("COLUMNSIZE", column.getColumnSize() + "");
      v.add(properties);
    }

    return v;
  }

  private int resolveBytesPerChar() {
    String charset = owner.getConfig().properties.get(ServerSettings.CHARSET);
    // A set CHARSET wins, and an empty or missing one falls back to DEFAULT_CHARSET.
    if (SettingsUtil.isNullOrEmpty(charset)) {
      charset = owner.getConfig().properties.get(ServerSettings.DEFAULT_CHARSET);
    }

    CharsetInfo info = CharsetInfo.forName(charset);
    // An unknown charset name, for which forName returns null, falls back to 8 bytes per
    // character.
    return info != null ? info.getMaxBytes() : 8;
  }
}
