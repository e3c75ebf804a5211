package IxtaRio;

import java.util.ArrayList;
import java.util.Vector;

/**
 * One named entry of a DecisionNode: its value and text, its attributes, and whether it is repeated. Nothing reads the
 * values of a run or the next entry, so the entry keeps neither, and it has no children.
 */
public class NodeEntry {
    private String name;
    private final String value;
    private String text;
    private boolean ignoreCase;
    private boolean repeated;
    private ArrayList<String> attributeNames = new ArrayList<String>(), attributeValues = new ArrayList<String>();
    private NodeEntry previous;

    public NodeEntry(String name, String value) {
        this.name = name;
        // value never changes after this; text starts equal to it and may be set apart later.
        this.value = text = value;
    }

    public String getName() { return name; }
    public String getValue() { return value; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public boolean isRepeated() { return repeated; }
    public NodeEntry getPrevious() { return previous; }
    public void setPrevious(NodeEntry entry) { previous = entry; }
    /**
     * Does nothing, so there is no next link to keep or release.
     */
    public void setNext(NodeEntry entry) { }
    /**
     * Always null: callers must handle a null instead of an empty list.
     */
    public Vector<NodeEntry> getChildren() { return null; }

    /** Names the entry again as one of a repeated, multi-valued run, matched with or without case. */
    public void setName(String name, boolean ignoreCase) {
        this.name = name;
        this.ignoreCase = ignoreCase;
        // Only setName marks an entry repeated; the constructor leaves it false.
        repeated = true;
    }

    /**
     * Until setName runs, ignoreCase is false, so matching is exact.
     */
    public boolean matches(String key) { return ignoreCase ? name.equalsIgnoreCase(key) : name.equals(key); }
    public void addValue(String v) { }

    public boolean hasAttributes() { return !attributeNames.isEmpty(); }
    public ArrayList<String> getAttributeNames() { return attributeNames; }
    public ArrayList<String> getAttributeValues() { return attributeValues; }
    /**
     * Names and values stay in two parallel lists, where the same index is the same attribute.
     */
    public void addAttribute(String key, String v) { attributeNames.add(key); attributeValues.add(v); }

    /** New lists: the arrays taken from the old ones stay as they were. */
    public void clearAttributes() {
        attributeNames = new ArrayList<String>();
        attributeValues = new ArrayList<String>();
    }

    /** An entry keeps its values as they are added: there is nothing left to close. */
    public void finish() { }

    public void release() {
        clearAttributes();
        // The backward link is dropped along with the attributes.
        previous = null;
    }
}
