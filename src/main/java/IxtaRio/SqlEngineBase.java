package IxtaRio;

/**
 * The key and boolean-value settings of a SqlEngine. A REST request names its items by the route and gives values as
 * the statement writes them, so these settings change nothing.
 */
public class SqlEngineBase {
    /**
     * Each setter takes its value and ignores it; nothing here keeps or reads it.
     */
    public void setPrimaryKey(String primaryKey) { }
    public void setAutoIncrement(String autoIncrement) { }
    public void setForeignKey(String foreignKey) { }
    public void setTrueBoolValue(boolean value) { }
    public void setFalseBoolValue(boolean value) { }
}
