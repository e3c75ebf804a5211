package IxtaRio;

/** One parameter of a statement or procedure: name, java.sql.Types code and ParameterMetaData mode. */
public class ParameterDefinition {
    public final String name;
    /**
     * Types.OTHER means the type is taken from the bound value.
     */
    public final int type;
    /**
     * One of ParameterMetaData's parameterMode constants.
     */
    public final int mode;

    public ParameterDefinition(String name, int type, int mode) {
        this.name = name;
        this.type = type;
        this.mode = mode;
    }

    public String getName() { return name; }
}
