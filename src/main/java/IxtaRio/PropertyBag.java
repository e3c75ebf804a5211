package IxtaRio;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** Named string values, in insertion order, with case-insensitive names; a name ending in '#' adds one more value to a list. */
public class PropertyBag {
    private final LinkedHashMap<String, String> names = new LinkedHashMap<String, String>();
    private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
    private final LinkedHashMap<String, List<String>> lists = new LinkedHashMap<String, List<String>>();

    public String get(String name) { return values.get(name.toLowerCase()); }

    public void set(String name, String value) {
        if (name.endsWith("#")) {
            lists.computeIfAbsent(name.substring(0, name.length() - 1).toLowerCase(), k -> new ArrayList<String>()).add(value);
            return;
        }
        names.putIfAbsent(name.toLowerCase(), name);
        values.put(name.toLowerCase(), value);
    }

    public String getProperty(String name) { return get(name); }

    public void put(String name, String value) { set(name, value); }

    public void store(String name, String value) { set(name, value); }

    public Iterable<String> keys() { return new ArrayList<String>(names.values()); }

    public int count(String name) { List<String> l = lists.get(name.toLowerCase()); return l == null ? 0 : l.size(); }

    public String at(String name, int i) { return lists.get(name.toLowerCase()).get(i); }

    public Iterable<String> listNames() { return new ArrayList<String>(lists.keySet()); }
}
