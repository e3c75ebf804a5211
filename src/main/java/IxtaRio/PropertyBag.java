/*
 * Keeps two maps keyed by lower-case name: single values, which a repeated set replaces, and
 * lists, which a name ending in '#' appends to.
 */
package IxtaRio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

/** Named string values, in insertion order, with case-insensitive names; a name ending in '#' adds one more value to a list. */
public class PropertyBag {
    /** Each name as first given and its value, keyed by the lower-case name. */
    private final LinkedHashMap<String, NameValuePair> values = new LinkedHashMap<String, NameValuePair>();
    /**
     * Each list is keyed by its lower-case name without the '#'. The first set makes a one-slot
     * array; a later set copies the values into an array one slot longer and puts the new value
     * last.
     */
    private final LinkedHashMap<String, NamedValues> lists = new LinkedHashMap<String, NamedValues>();

    /**
     * The lookup lower-cases the name, so "Foo" and "FOO" read the same entry; an unknown name
     * gives null.
     */
    public String get(String name) { NameValuePair p = values.get(name.toLowerCase()); return p == null ? null : (String) p.value; }

    public void set(String name, String value) {
        if (name.endsWith("#")) {
            String key = name.substring(0, name.length() - 1).toLowerCase();
            NamedValues l = lists.get(key);
            String[] all = l == null ? new String[1] : Arrays.copyOf(l.values, l.count + 1);
            all[all.length - 1] = value;
            lists.put(key, new NamedValues(key, all));
            return;
        }
        // Only the first set stores the name's spelling: set("Foo","1") then set("FOO","2") leaves
        // keys() with "Foo" and get("foo") with "2".
        values.computeIfAbsent(name.toLowerCase(), k -> {
            NameValuePair p = new NameValuePair();
            p.name = name;
            return p;
        }).value = value;
    }

    /**
     * getProperty, put and store are aliases of get and set.
     */
    public String getProperty(String name) { return get(name); }

    public void put(String name, String value) { set(name, value); }

    public void store(String name, String value) { set(name, value); }

    /**
     * Gives the names as first spelled, in first-insertion order; list names are not included.
     */
    public Iterable<String> keys() { ArrayList<String> k = new ArrayList<String>(); for (NameValuePair p : values.values()) k.add(p.name); return k; }

    public int count(String name) { NamedValues l = lists.get(name.toLowerCase()); return l == null ? 0 : l.count; }

    /**
     * An unknown list name throws NullPointerException, and an index past the end throws
     * ArrayIndexOutOfBoundsException.
     */
    public String at(String name, int i) { return lists.get(name.toLowerCase()).values[i]; }

    public Iterable<String> listNames() { return new ArrayList<String>(lists.keySet()); }
}
