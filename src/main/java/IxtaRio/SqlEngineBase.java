package IxtaRio;

/** The settings of a SqlEngine that name the keys and the boolean values of the statements it reads. */
public class SqlEngineBase {
    protected String primaryKey = "", autoIncrement = "", foreignKey = "";
    protected boolean trueBoolValue = true, falseBoolValue = false;

    public void setPrimaryKey(String primaryKey) { this.primaryKey = primaryKey; }
    public void setAutoIncrement(String autoIncrement) { this.autoIncrement = autoIncrement; }
    public void setForeignKey(String foreignKey) { this.foreignKey = foreignKey; }
    public void setTrueBoolValue(boolean value) { trueBoolValue = value; }
    public void setFalseBoolValue(boolean value) { falseBoolValue = value; }
}
