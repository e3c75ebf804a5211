/*
 * Exchanges either an authorization code or a refresh token for an access token, by a form POST to
 * the token URL found in router.authEndpoints. The refresh token is used when the operation is
 * RefreshOAuthAccessToken. The response is collected by an inline listener and read as JSON. The
 * new tokens are stored on the connection's settings and also returned as the request's values.
 * endpoint is shared with AuthorizationUrlHandler, which asks for index 0 where this handler asks
 * for 1.
 */
package IxtaRio;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** GetOAuthAccessToken and RefreshOAuthAccessToken: a form POST to the site's token endpoint; the new token then signs the connection's requests. */
public class AccessTokenHandler {
    /** The discovered authorize (0) or token (1) URL. */
    static String endpoint(OAuthRouter router, int which) throws DriverException {
        // Fails when no endpoints were found or the chosen slot is null or empty, so a request is
        // never built against a blank URL.
        if (router.authEndpoints == null || SettingsUtil.isNullOrEmpty(router.authEndpoints[which]))
            throw DriverErrors.create(0, ErrorCategory.OAUTH, "The site names no OAuth endpoints: use AuthScheme=OAuth with a site that offers OAuth 2.");
        return router.authEndpoints[which];
    }

    public void handle(RequestContext request, OAuthRouter router) throws DriverException {
        PropertyBag p = router.properties;
        // The operation name is compared without case; any other name takes the authorization-code
        // grant.
        boolean refresh = SettingsUtil.equalsIgnoreCase(request.getParameter("operationName"), "RefreshOAuthAccessToken");
        HttpRequest http = new HttpRequest(endpoint(router, 1), p);
        http.setContentType("application/x-www-form-urlencoded");
        HttpConnection connection = new HttpConnection(http);
        // The refresh grant sends the stored refresh token. The code grant sends the verifier
        // (orDefault chooses between verifier and oauthverifier) and the callback URL as
        // redirect_uri. Both grants end with the client id and secret, and every value is
        // URL-encoded.
        connection.setPostData((refresh ? "grant_type=refresh_token&refresh_token=" + SettingsUtil.urlEncode(p.get("oauthrefreshtoken"))
                : "grant_type=authorization_code&code=" + SettingsUtil.urlEncode(SettingsUtil.orDefault(p.get("verifier"), p.get("oauthverifier")))
                + "&redirect_uri=" + SettingsUtil.urlEncode(p.get("callbackurl")))
                + "&client_id=" + SettingsUtil.urlEncode(p.get("oauthclientid")) + "&client_secret=" + SettingsUtil.urlEncode(p.get("oauthclientsecret")));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        connection.setHandler(new HttpListener() {
            public void onHeader(String name, String value) { }
            // Blocks are appended in arrival order, so body holds the whole response once execute
            // returns.
            public void onData(int blockType, long bytesSoFar, int rows, byte[] data) { body.write(data, 0, data.length); }
        });
        try {
            connection.execute("POST");
        } finally {
            connection.close();
        }
        String json = body.toString(StandardCharsets.UTF_8);
        // The path names a single top-level member.
        String token = JsonStreamParser.member(json, new String[] { "access_token" });
        if (SettingsUtil.isNullOrEmpty(token)) throw DriverErrors.create(0, ErrorCategory.OAUTH, "The token endpoint gave no access token.");
        ConnectionSettings settings = (ConnectionSettings) request.getAttribute("connection");
        settings.setProperty("oauthaccesstoken", token);
        // A reply without refresh_token keeps the one already configured, so a refresh that
        // returns no new token leaves the stored one in place.
        String refreshToken = SettingsUtil.orDefault(JsonStreamParser.member(json, new String[] { "refresh_token" }), p.get("oauthrefreshtoken"));
        if (refreshToken != null) settings.setProperty("oauthrefreshtoken", refreshToken);
        request.setValue("OAuthAccessToken", token);
        request.setValue("OAuthRefreshToken", refreshToken);
        request.setValue("ExpiresIn", JsonStreamParser.member(json, new String[] { "expires_in" }));
        // The request completes only after all three values are set.
        request.done();
    }
}
