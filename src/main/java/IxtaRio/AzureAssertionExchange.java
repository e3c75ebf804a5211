/*
 * Trades a user's access token for a SAML 2 token with an on-behalf-of jwt-bearer POST to the
 * tenant's /oauth2/token. The SSO properties are built from the connection. The access_token
 * member of the JSON reply is returned.
 */
package IxtaRio;

/**
 * Azure AD sign-in: the user's access token is traded on behalf of the user for a SAML 2 token at the token endpoint
 * of SSOProperties' AzureTenantUrl (default https://login.microsoftonline.com/{Tenant}).
 */
public class AzureAssertionExchange {
    public static String exchange(String accessToken, ConnectionSettings connection) throws DriverException {
        PropertyBag sso = new PropertyBag();
        SsoPropertyInitializer.initialize(connection, sso);
        // An empty AzureTenantUrl falls back to the public login host followed by Tenant.
        String tenantUrl = SettingsUtil.isEmpty(sso.get("AzureTenantUrl")) ? "https://login.microsoftonline.com/" + sso.get("Tenant") : sso.get("AzureTenantUrl");
        HttpRequestConfig req = new HttpRequestConfig(sso, null);
        req.setUrl(tenantUrl + "/oauth2/token");
        req.setMode(0);
        HttpExchange x = new HttpExchange(req);
        x.setBody("grant_type=" + SettingsUtil.urlEncode("urn:ietf:params:oauth:grant-type:jwt-bearer")
                + "&assertion=" + SettingsUtil.urlEncode(accessToken)
                + "&client_id=" + SettingsUtil.urlEncode(sso.get("OAuthClientId"))
                + "&client_secret=" + SettingsUtil.urlEncode(sso.get("OAuthClientSecret"))
                + "&resource=" + SettingsUtil.urlEncode(sso.get("Resource"))
                + "&requested_token_use=on_behalf_of"
                + "&requested_token_type=" + SettingsUtil.urlEncode("urn:ietf:params:oauth:token-type:saml2"));
        new HttpExecutor().execute(x, "post");
        String token = JsonStreamParser.member(x.responseBody, new String[] { "access_token" });
        // Only a null result fails here, whereas AccessTokenHandler also rejects an empty token.
        if (token == null) throw new DriverException("The token exchange at " + req.url + " gave no access_token.");
        return token;
    }
}
