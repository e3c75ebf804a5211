/*
 * Looks up a fixed table of MySQL character sets by id, or by name ignoring case, and returns null
 * when nothing matches.
 */
package IxtaRio;

/** A MySQL character set: its id and the most bytes a character takes. */
final class CharsetInfo {
    /**
     * Names and ids repeat, and both lookups return the first match. For example,
     * forName("utf8mb4") gives id 45, forId(33) gives utf8 rather than utf8mb3, and
     * forName("utf8mb3") gives id 33.
     */
    private static final CharsetInfo[] KNOWN = { new CharsetInfo("utf8mb4", 45, 4), new CharsetInfo("utf8mb4", 224, 4), new CharsetInfo("utf8mb4", 255, 4),
            new CharsetInfo("utf8", 33, 3), new CharsetInfo("utf8", 83, 3), new CharsetInfo("utf8mb3", 33, 3), new CharsetInfo("latin1", 8, 1),
            new CharsetInfo("binary", 63, 1), new CharsetInfo("ascii", 11, 1) };
    public final String name;
    public final int id;
    private final int maxBytes;

    private CharsetInfo(String name, int id, int maxBytes) {
        this.name = name;
        this.id = id;
        this.maxBytes = maxBytes;
    }

    public static CharsetInfo forId(int id) {
        for (CharsetInfo c : KNOWN) if (c.id == id) return c;
        return null;
    }

    public static CharsetInfo forName(String name) {
        for (CharsetInfo c : KNOWN) if (c.name.equalsIgnoreCase(name)) return c;
        return null;
    }

    public int maxBytesPerChar() { return maxBytes; }

    public int getMaxBytes() { return maxBytes; }
}
