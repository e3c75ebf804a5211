/*
 * Copies six named connection settings into a PropertyBag, skipping any that are unset, and then
 * parses SSOProperties and sets each of its entries, so those entries are set after the copied
 * settings.
 */
package IxtaRio;

import java.util.Map;

/** Fills an SSO bag: the connection's credentials and login URL, then each Name=Value of SSOProperties. */
public class SsoPropertyInitializer {
    public static void initialize(ConnectionSettings connection, PropertyBag bag) throws DriverException {
        for (String name : new String[]{"User", "Password", "SSOLoginURL", "Timeout", "OAuthClientId", "OAuthClientSecret"})
            if (connection.getProperty(name) != null) bag.set(name, connection.getProperty(name));
        String sso = connection.getProperty("SSOProperties");
        // An unset or empty SSOProperties leaves the bag with only the copied settings.
        if (SettingsUtil.isEmpty(sso)) return;
        try {
            for (Map.Entry<String, String> e : PropertyParser.parseProperties(sso).entrySet()) bag.set(e.getKey(), e.getValue());
        } catch (Exception e) {
            // Any parse failure, whatever its type, becomes a DriverException that keeps the
            // cause.
            throw new DriverException("SSOProperties cannot be read: " + e.getMessage(), e);
        }
    }
}
