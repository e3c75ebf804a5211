/*
 * Gets a SAML assertion in two HTTP calls that reuse one request config: a JSON POST for a session
 * token, then a GET of the sign-in link carrying that token.
 */
package IxtaRio;

import java.net.URI;

/** Okta sign-in: the authn API trades User/Password for a session token, which opens SSOLoginURL (the SAML app's link); that answers a form carrying SAMLResponse. */
public class OktaAssertionProvider implements SamlAssertionProvider {
    private final PropertyBag sso = new PropertyBag();

    public OktaAssertionProvider(ConnectionSettings connection) throws DriverException {
        SsoPropertyInitializer.initialize(connection, sso);
        // Checked in the constructor, so a missing link fails when the provider is made rather
        // than at the first sign-in.
        if (SettingsUtil.isEmpty(sso.get("SSOLoginURL")))
            throw DriverErrors.create(0, ErrorCategory.DATA_SOURCE, "The '{0}' connection property is required for {1}.", "SSOLoginURL", "OKTA");
    }

    public String getAssertion(RequestContext context) throws DriverException {
        String login = sso.get("SSOLoginURL");
        URI uri = URI.create(login);
        HttpRequestConfig req = new HttpRequestConfig(sso, null);
        // Keeps only the scheme and authority of the sign-in link, dropping its path and query, so
        // the authn call goes to the same host.
        req.setUrl(uri.getScheme() + "://" + uri.getRawAuthority() + "/api/v1/authn");
        req.setMode(1);
        HttpExchange authn = new HttpExchange(req);
        authn.setBody("{\"username\":" + json(sso.get("User")) + ",\"password\":" + json(sso.get("Password")) + "}");
        new HttpExecutor().execute(authn, "post");
        String token = JsonStreamParser.member(authn.responseBody, new String[] { "sessionToken" });
        // The response's status member goes into the message, since a missing token says nothing
        // by itself about why.
        if (token == null) throw new DriverException("Okta sign-in did not end with a session token; status: " + JsonStreamParser.member(authn.responseBody, new String[] { "status" }));

        // Appends the URL-encoded token with & when the link already has a query and with ?
        // otherwise.
        req.setUrl(login + (login.contains("?") ? "&" : "?") + "sessionToken=" + SettingsUtil.urlEncode(token));
        req.setMode(0);
        HttpExchange app = new HttpExchange(req);
        new HttpExecutor().execute(app, "get");
        return app.getFormInput("SAMLResponse");
    }

    /**
     * Escapes backslashes before quotes, so the backslash added before a quote is not doubled;
     * null becomes the JSON literal null.
     */
    private static String json(String s) { return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }
}
