package IxtaRio;

/** Text helpers of the server, beside those of SettingsUtil. */
class CommonUtils extends SettingsUtil {
    public static long parseLong(String text, long def) {
        try {
            // Whitespace around the number is allowed: " 42 " gives 42, while "4.2" or null text
            // gives def.
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static String messageOf(Exception e) { return ErrorMessages.of(e); }
}
