/*
 * Holds a named value together with domain, path, expiry, version and flag attributes. Each text
 * field lives in its own StringValue holder, which is created once and then cleared or set in
 * place. The constructor calls reset, which puts the primitive fields back to their defaults and
 * clears the holders it names, so one instance can be reused for another value. Accessors read and
 * write through the holders, and several fields have no accessor here.
 */
package IxtaRio;

public class ConnectionState implements Cloneable {

    private StringValue name = new StringValue();
    private StringValue value = new StringValue();
    private boolean secure;
    private StringValue domain = new StringValue();
    private StringValue path = new StringValue();
    private StringValue pathRoot = new StringValue();
    private StringValue commentUrl = new StringValue();
    private StringValue portList = new StringValue();
    private StringValue comment = new StringValue();
    private long lastAccessed;
    private StringValue extensions = new StringValue();
    private StringValue attributes = new StringValue();
    private StringValue flags = new StringValue();
    private StringValue labels = new StringValue();
    private boolean discard;
    private boolean persistent;
    private int level;
    private int version;
    private StringValue keys = new StringValue();
    private StringValue values = new StringValue();
    private long maxAgeSeconds;
    private StringValue headers = new StringValue();
    private boolean loaded;
    private StringValue expires = new StringValue();
    private int count;
    private StringValue maxAge = new StringValue();

    /**
     * Defaults come only from reset, so a new instance and a reset one start with the same
     * primitive values.
     */
    public ConnectionState() {
        reset();
    }

    public void reset() {
        secure = false;
        lastAccessed = 0;
        discard = false;
        persistent = false;
        level = 0;
        // version and maxAgeSeconds start at -1 rather than 0, so getVersion returns -1 on a new
        // or reset instance.
        version = -1;
        maxAgeSeconds = -1;
        loaded = false;
        count = 0;

        name.clear();
        value.clear();
        domain.clear();
        path.clear();
        pathRoot.clear();
        commentUrl.clear();
        portList.clear();
        comment.clear();
        extensions.clear();
        attributes.clear();
        flags.clear();
        labels.clear();
        keys.clear();
        values.clear();
        headers.clear();
        expires.clear();
    }

    public String getName() {
        return name.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public String getValue() {
        return value.get();
    }

    public void setValue(String value) {
        this.value.set(value);
    }

    public boolean isSecure() {
        return secure;
    }

    public String getDomain() {
        return domain.get();
    }

    public String getPath() {
        return path.get();
    }

    public void setPath(String path) {
        this.path.set(path);
    }

    public String getComment() {
        return comment.get();
    }

    public void setComment(String comment) {
        this.comment.set(comment);
    }

    public int getVersion() {
        return version;
    }

    public String getExpires() {
        return expires.get();
    }

    public String getMaxAge() {
        return maxAge.get();
    }

    /**
     * Object.clone copies fields shallowly, so the clone and the original share the same
     * StringValue objects, and a set or reset on one acts on holders the other also reads.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
