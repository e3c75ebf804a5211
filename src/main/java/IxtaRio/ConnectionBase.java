package IxtaRio;

/** What a SQL function reads of the connection it runs on. */
public interface ConnectionBase {
    /** A setting by lower-case name, typed as the connection's settings hold it (DefaultColumnSize is an Integer). */
    Object getProperty(String name);
}
