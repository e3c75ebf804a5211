package IxtaRio;

/** The driver's string helpers under the name some operations call them by: they are SettingsUtil's. */
public class StringUtil extends SettingsUtil {
}
