package IxtaRio;

/** Metadata of one table of a database, for the server's answers about it. */
abstract class MetadataSource {
    protected String databaseName;
    protected String tableName;
    protected MetadataProvider metadata;

    void setTable(String databaseName, String tableName, MetadataProvider metadata) {
        this.databaseName = databaseName;
        this.tableName = tableName;
        this.metadata = metadata;
    }
}
