package IxtaRio;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An XML element: attributes, child elements, and a text value that is written only when it has no children. */
class XmlNode {
    private final String name;
    private String value;
    private final String namespace;
    private boolean encode;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();
    private final List<XmlNode> children = new ArrayList<XmlNode>();

    XmlNode(String name, String value) { this(name, value, null, null, true); }

    /** With an attribute name, the value goes to that attribute; encode escapes the text when it is written. */
    XmlNode(String name, String value, String attrName, String namespace, boolean encode) {
        this.name = name;
        this.namespace = namespace;
        this.encode = encode;
        if (SettingsUtil.isEmpty(attrName)) this.value = value;
        else setAttribute(attrName, value);
    }

    public String getName() { return name; }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }

    public void setEncode(boolean encode) { this.encode = encode; }

    /** An empty name sets nothing. */
    public void setAttribute(String name, String value) {
        if (!SettingsUtil.isEmpty(name)) attributes.put(name, value);
    }

    public List<XmlNode> getChildren() { return children; }

    public XmlNode getChild(int index) { return children.get(index); }

    public void addChild(XmlNode child) { children.add(child); }

    public void destroy() {
        for (XmlNode child : children) child.destroy();
        children.clear();
        attributes.clear();
    }

    public void serialize(String indent, StringBuilder out) {
        out.append(indent).append('<').append(name);
        if (namespace != null) out.append(" xmlns=\"").append(escape(namespace)).append('"');
        for (Map.Entry<String, String> a : attributes.entrySet()) out.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
        out.append('>');
        if (children.isEmpty() && value != null) out.append(encode ? escape(value) : value);
        for (XmlNode child : children) child.serialize(indent, out);
        out.append("</").append(name).append('>');
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
