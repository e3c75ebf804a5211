package IxtaRio;

/**
 * A name and its value.
 */
final class NameValuePair {
    /**
     * Plain holder; both fields are public, mutable and start as null.
     */
    public String name;
    public Object value;
}
