package IxtaRio;

/** GetOAuthAuthorizationURL: the site's authorize endpoint with this client's id, callback, scope and state. */
public class AuthorizationUrlHandler {
    public void handle(RequestContext request, OAuthRouter router) throws DriverException {
        String endpoint = AccessTokenHandler.endpoint(router, 0);
        // the inputs share their names with the connection's settings (CallbackURL, Scope) and win over them
        PropertyBag p = router.properties;
        // The parameters are joined with & when the endpoint already has a query string, and with
        // ? otherwise.
        request.setValue("URL", endpoint + (endpoint.contains("?") ? "&" : "?") + "response_type=code&client_id=" + SettingsUtil.urlEncode(p.get("oauthclientid"))
                + "&redirect_uri=" + SettingsUtil.urlEncode(p.get("callbackurl")) + "&scope=" + SettingsUtil.urlEncode(p.get("scope")) + "&state=" + SettingsUtil.urlEncode(p.get("state")));
        request.done();
    }
}
