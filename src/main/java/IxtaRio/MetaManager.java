package IxtaRio;

import java.util.LinkedHashMap;

/** The columns found in a response, with their type names, in the order found. */
public class MetaManager {
    final LinkedHashMap<String, String> types = new LinkedHashMap<String, String>();

    public String[] getColumnNames() { return types.keySet().toArray(new String[0]); }
    public void addColumn(String name, String type) { types.put(name, type); }
}
