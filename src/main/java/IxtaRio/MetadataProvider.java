package IxtaRio;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The tables and columns of a database, from its driver connection's metadata. */
final class MetadataProvider {
    private final DatabaseMetaData metadata;

    MetadataProvider(DatabaseMetaData metadata) { this.metadata = metadata; }

    public ColumnMetadata[] getColumns(String catalog, String schema, String table) throws Exception {
        Set<String> keys = new HashSet<String>();
        try (ResultSet rs = metadata.getPrimaryKeys(catalog, schema, table)) {
            while (rs.next()) keys.add(rs.getString("COLUMN_NAME"));
        }
        List<ColumnMetadata> columns = new ArrayList<ColumnMetadata>();
        try (ResultSet rs = metadata.getColumns(catalog, schema, table, null)) {
            while (rs.next()) columns.add(new ColumnMetadata(rs, keys.contains(rs.getString("COLUMN_NAME"))));
        }
        return columns.toArray(new ColumnMetadata[0]);
    }

    List<String> getTables() throws Exception {
        List<String> tables = new ArrayList<String>();
        try (ResultSet rs = metadata.getTables(null, null, null, null)) {
            while (rs.next()) tables.add(rs.getString("TABLE_NAME"));
        }
        return tables;
    }
}
