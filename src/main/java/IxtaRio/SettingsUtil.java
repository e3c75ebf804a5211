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

    public static boolean isNullOrEmpty(String s) { return s == null || s.isEmpty(); }

    public static boolean equalsIgnoreCase(String a, String b) { return namesMatch(a, b); }

    public static boolean containsValue(String[] values, String s, boolean ignoreCase) {
        for (String v : values) if (ignoreCase ? namesMatch(v, s) : java.util.Objects.equals(v, s)) return true;
        return false;
    }

    /** Ignores case: callers compare setting values such as "PingFederate" with "PINGFEDERATE". */
    public static boolean contains(String[] values, String s) { return containsValue(values, s, true); }

    public static boolean toBoolean(String s, boolean def) { return isNullOrEmpty(s) ? def : s.trim().equalsIgnoreCase("true"); }

    public static String base64Encode(String s) { return java.util.Base64.getEncoder().encodeToString(s.getBytes(java.nio.charset.StandardCharsets.UTF_8)); }
}
