package IxtaRio;

/** One column of a result: its name, java.sql.Types code, size and table. */
public class ColumnDefinition {
    public String name;
    public int type;
    public int size;
    public String table;
    public boolean nullable = true;
    public boolean readOnly = true;

    public ColumnDefinition(String name, int type, int size, String table) {
        this.name = name;
        this.type = type;
        this.size = size;
        this.table = table;
    }
}
