/*
 * Copies a connection's properties into a request bag, then fills unset operation names from their
 * source names.
 */
package IxtaRio;

/** Gives a request the connection's settings under the names the operations read. */
public class ConnectionDefaults {
    public static void apply(RequestContext context, PropertyBag properties) {
        SettingsUtil.copyProperties(context.getConnectionProperties(), properties, false);
        String[][] names = { { "url", "BaseUrl" }, { "user", "Username" }, { "password", "Password" }, { "oauthaccesstoken", "token" } };
        // An existing target is kept: url fills BaseUrl only when BaseUrl is unset.
        for (String[] n : names) if (properties.get(n[0]) != null && properties.get(n[1]) == null) properties.set(n[1], properties.get(n[0]));
        if (properties.get("authscheme") == null) properties.set("authscheme", "Basic");
    }
}
