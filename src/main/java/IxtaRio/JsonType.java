package IxtaRio;

import java.sql.Types;

/** How a value is written into a JSON body: by its java.sql.Types code. */
public class JsonType {
    public static final int STRING = Types.VARCHAR;
    public static final int ARRAY = Types.ARRAY;
}
