package IxtaRio;

import java.util.LinkedHashMap;
import java.util.Map;

/** An XML element: a TreeNode with attributes and a text value that is written only when it has no children. */
class XmlNode extends TreeNode {
    private String value;
    private boolean encode;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();

    XmlNode(String name, String value) { this(name, value, null, null, true); }

    /** With an attribute name, the value goes to that attribute; encode escapes the text when it is written. No caller gives a namespace. */
    XmlNode(String name, String value, String attrName, String namespace, boolean encode) {
        setName(name);
        this.encode = encode;
        // With an attribute name the text value stays null, so such a node writes no text of its
        // own.
        if (SettingsUtil.isEmpty(attrName)) this.value = value;
        else setAttribute(attrName, value);
    }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }

    public void setEncode(boolean encode) { this.encode = encode; }

    /** An empty name sets nothing. */
    public void setAttribute(String name, String value) {
        if (!SettingsUtil.isEmpty(name)) attributes.put(name, value);
    }

    public XmlNode getChild(int index) { return (XmlNode) getChildren().get(index); }

    public void destroy() {
        // Children are destroyed depth first before the list is cleared. The cast assumes every
        // child is an XmlNode.
        for (TreeNode child : getChildren()) ((XmlNode) child).destroy();
        clearChildren();
        attributes.clear();
    }

    public void serialize(String indent, StringBuilder out) {
        out.append('<').append(getName());
        // Attribute values are always escaped, whatever encode says.
        for (Map.Entry<String, String> a : attributes.entrySet()) out.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
        out.append('>');
        // A node with children writes only the children, so its text value is dropped. A null
        // value writes nothing.
        if (getChildren().isEmpty() && value != null) out.append(encode ? escape(value) : value);
        for (TreeNode child : getChildren()) ((XmlNode) child).serialize(indent, out);
        out.append("</").append(getName()).append('>');
    }

    private static String escape(String text) {
        // The ampersand is replaced first so the entities added after it are not escaped a second
        // time.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
