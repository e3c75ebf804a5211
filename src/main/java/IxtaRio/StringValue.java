package IxtaRio;

/** A string field that can be emptied: clear() sets it back to null. */
public class StringValue {
    /**
     * Null at first and again after clear().
     */
    private String value;

    public void clear() { value = null; }

    public String get() { return value; }

    public void set(String value) { this.value = value; }
}
