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
}
