/*
 * Keeps one row as a map from lower-cased name to slot, plus a vector of values by slot. setValue
 * gives each new name the next slot and grows the vector, getValue turns a slot's value into text,
 * and toBag copies the non-null values out. The getters hand out the live map and vector.
 */
package IxtaRio;

import java.util.HashMap;
import java.util.Vector;

/** The current output row of an operation: lower-case path name to index, and the values by index. */
public class Row {
    private final HashMap<String, Integer> indexes = new HashMap<String, Integer>();
    private final Vector<Object> values = new Vector<Object>();

    public HashMap<String, Integer> getIndexMap() { return indexes; }
    public HashMap<String, Integer> getPathIndexes() { return indexes; }
    public Vector<Object> getValues() { return values; }
    public Vector<Object> getPathValues() { return values; }

    public String getValue(String name) {
        Integer i = indexes.get(name.toLowerCase());
        // An unknown name, or one whose slot lies past the stored values, reads as null.
        Object v = i == null || i >= values.size() ? null : values.get(i);
        return v == null ? null : v.toString();
    }

    public String get(String name) { return getValue(name); }

    public void put(String name, Object value) { setValue(name, value); }

    public void setValue(String name, Object value) {
        Integer i = indexes.get(name.toLowerCase());
        // Slots follow first use: setting "Id" then "name" gives slots 0 and 1, and setting "ID"
        // later reuses slot 0.
        if (i == null) indexes.put(name.toLowerCase(), i = indexes.size());
        if (values.size() <= i) values.setSize(i + 1);
        values.set(i, value);
    }

    /** A null content clears the values and keeps the names. */
    public void setContent(Object content) {
        for (int i = 0; i < values.size(); i++) values.set(i, content);
    }

    public PropertyBag toBag() {
        PropertyBag bag = new PropertyBag();
        for (String name : indexes.keySet()) if (getValue(name) != null) bag.set(name, getValue(name));
        return bag;
    }
}
