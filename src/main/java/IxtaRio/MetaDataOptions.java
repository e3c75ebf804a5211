package IxtaRio;

/** The catalog and schema that result set metadata reports. */
public class MetaDataOptions {
    public final String catalog;
    public final String schema;

    public MetaDataOptions(String catalog, String schema) {
        this.catalog = catalog;
        this.schema = schema;
    }
}
