package IxtaRio;

import java.util.ArrayList;

/** String and setting helpers shared by the driver. */
public class SettingsUtil {
    public static String getSystemProperty(String name, String def) {
        try {
            // A security manager may forbid reading the property; then def is returned.
            return System.getProperty(name, def);
        } catch (SecurityException e) {
            return def;
        }
    }


    /** Copies every value of one bag into another, keeping the other's own values unless overwrite is set. */
    public static void copyProperties(PropertyBag from, PropertyBag to, boolean overwrite) {
        // Plain values are copied first, then lists. Each entry of a list is set under its name
        // followed by '#'.
        for (String k : from.keys()) if (overwrite || to.get(k) == null) to.set(k, from.get(k));
        for (String k : from.listNames()) if (overwrite || to.count(k) == 0) for (int i = 0; i < from.count(k); i++) to.set(k + "#", from.at(k, i));
    }

    /**
     * toLowerCase uses the default locale.
     */
    public static String normalize(String name) { return name.trim().toLowerCase(); }

    public static boolean inArray(String[] values, String value, boolean ignoreCase) {
        for (String v : values) if (ignoreCase ? v.equalsIgnoreCase(value) : v.equals(value)) return true;
        return false;
    }

    /**
     * A null string, or a prefix longer than s, gives false.
     */
    public static boolean startsWith(String s, String prefix, boolean ignoreCase) { return s != null && s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length()); }

    public static boolean contains(String s, String part, boolean ignoreCase) { return s != null && (ignoreCase ? s.toLowerCase().contains(part.toLowerCase()) : s.contains(part)); }

    public static String replace(String s, String from, String to) { return s.replace(from, to); }

    public static String capitalize(String s) { return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1); }

    /** Splits on the separator; removeEmpty drops the empty parts. */
    public static String[] split(String s, boolean removeEmpty, String separator) {
        ArrayList<String> parts = new ArrayList<String>();
        // Limit -1 keeps trailing empty parts, and the quoted separator matches literally.
        // Example: "a,,b," gives a, "", b, "" with removeEmpty false, and a, b with it true.
        for (String part : s.split(java.util.regex.Pattern.quote(separator), -1)) if (!removeEmpty || !part.isEmpty()) parts.add(part);
        return parts.toArray(new String[0]);
    }

    public static String[] toArray(Iterable<String> values) {
        ArrayList<String> list = new ArrayList<String>();
        for (String v : values) list.add(v);
        return list.toArray(new String[0]);
    }

    /** Joins a base URL and a path with exactly one '/' between them. */
    public static String joinPath(String base, String path) {
        if (base == null) throw new IllegalArgumentException("The URL is not set.");
        // Example: "a/b//" and "/c" give "a/b/c".
        return base.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
    }
    public static boolean isEmpty(String s) { return isNullOrEmpty(s); }

    public static boolean equalsIgnoreCase(String a, String b) { return a == null ? b == null : a.equalsIgnoreCase(b); }

    /** Splits on a literal separator; null gives null. */
    public static String[] split(String s, String separator) { return s == null ? null : s.split(java.util.regex.Pattern.quote(separator)); }

    /** UTF-8 form encoding; null gives "". */
    public static String urlEncode(String s) { return s == null ? "" : java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8); }

    /**
     * A suffix longer than s gives a negative offset, so the result is false.
     */
    public static boolean endsWith(String s, String suffix, boolean ignoreCase) { return s != null && s.regionMatches(ignoreCase, s.length() - suffix.length(), suffix, 0, suffix.length()); }

    public static String replacePattern(String s, String regex, String replacement) { return s.replaceAll(regex, replacement); }

    /** Whether the array holds the value, ignoring case. */
    public static boolean inArray(String[] values, String value) { return inArray(values, value, true); }

    public static String toUpper(String s) { return s.toUpperCase(); }

    /** Turns the first of one mark into another, e.g. the '?' that starts a query string into '&'. */
    public static String cutAt(String s, String mark, String replacement) { return s.replaceFirst(java.util.regex.Pattern.quote(mark), java.util.regex.Matcher.quoteReplacement(replacement)); }

    public static String orDefault(String s, String def) { return isNullOrEmpty(s) ? def : s; }

    /** Where the HTTP layer finds an error's message and status in a JSON answer. */
    public static void setErrorPaths(PropertyBag properties, String[] messagePaths, String[] statusPaths) {
        properties.set("messagepaths", String.join(",", messagePaths));
        properties.set("statuspaths", String.join(",", statusPaths));
    }

    public static boolean isNullOrEmpty(String s) { return s == null || s.isEmpty(); }

    /**
     * Only "true" counts; "yes" and "1" give false, unlike ServerSettings.getBoolean.
     */
    public static boolean toBoolean(String s, boolean def) { return isNullOrEmpty(s) ? def : s.trim().equalsIgnoreCase("true"); }

    /** The JSON string literal of a value. */
    public static String quote(String s) { return JsonBuilder.write(s, new StringBuilder()).toString(); }

    /** The part after the last '.', or "". */
    public static String getExtension(String path) { return path == null || path.lastIndexOf('.') < 0 ? "" : path.substring(path.lastIndexOf('.') + 1); }

    /**
     * An extension the JDK does not know gives application/octet-stream.
     */
    public static String getMimeType(String extension) { return orDefault(java.net.URLConnection.guessContentTypeFromName("file." + extension), "application/octet-stream"); }

    /** The name of an existing file; a path to no file throws. */
    public static String getFileName(String path) throws java.io.IOException {
        if (path == null || !new java.io.File(path).isFile()) throw new java.io.FileNotFoundException("The file " + path + " does not exist.");
        return new java.io.File(path).getName();
    }

    public static String base64Encode(String s) { return java.util.Base64.getEncoder().encodeToString(s.getBytes(java.nio.charset.StandardCharsets.UTF_8)); }

    public static String valueOf(Object v) { return String.valueOf(v); }

    /**
     * Text that is not a number throws NumberFormatException; only null or empty gives def.
     */
    public static int toInt(String s, int def) { return isNullOrEmpty(s) ? def : Integer.parseInt(s.trim()); }

    public static boolean isEqual(String a, String b) { return a == null ? b == null : a.equals(b); }

    public static boolean textEquals(String a, String b) { return equalsIgnoreCase(a, b); }

    public static String asString(String value, String def) { return value == null ? def : value; }

    public static int asInt(String value, int def) { return (int) CommonUtils.parseLong(value, def); }

    public static boolean asBoolean(String value, boolean def) { return toBoolean(value, def); }
}
