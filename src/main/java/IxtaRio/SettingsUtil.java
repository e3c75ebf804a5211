package IxtaRio;

/** String and setting helpers shared by the driver. */
public class SettingsUtil {
    public static String getSystemProperty(String name, String def) {
        try {
            return System.getProperty(name, def);
        } catch (SecurityException e) {
            return def;
        }
    }

    public static boolean namesMatch(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** Copies every value of one bag into another, keeping the other's own values unless overwrite is set. */
    public static void copyProperties(PropertyBag from, PropertyBag to, boolean overwrite) {
        for (String k : from.keys()) if (overwrite || to.get(k) == null) to.set(k, from.get(k));
        for (String k : from.listNames()) if (overwrite || to.count(k) == 0) for (int i = 0; i < from.count(k); i++) to.set(k + "#", from.at(k, i));
    }

    public static boolean isEmpty(String s) { return s == null || s.isEmpty(); }

    public static boolean equalsIgnoreCase(String a, String b) { return a == null ? b == null : a.equalsIgnoreCase(b); }

    /** Splits on a literal separator; null gives null. */
    public static String[] split(String s, String separator) { return s == null ? null : s.split(java.util.regex.Pattern.quote(separator)); }

    /** UTF-8 form encoding; null gives "". */
    public static String urlEncode(String s) { return s == null ? "" : java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8); }
}
