/*
 * Gets a session cookie by sending a SAML assertion to an exchange URL. The constructor prepares
 * the SSO properties, settles the exchange URL and picks the identity provider from the method
 * name. authenticate then reuses a cookie cached under "cookies" in the connection's session
 * state. Otherwise it fetches an assertion through getSamlAssertion, posts it and caches the first
 * usable cookie from the redirect's headers. In both cases it copies the cookie's name and value
 * into the properties.
 */
package IxtaRio;

public class SsoCookieAuthenticator
{
    private SamlAssertionProvider idpHandler;
    private ConnectionSettings connection;
    private PropertyBag properties;
    private RequestContext context;
    private IdentityProviderType provider;

    public SsoCookieAuthenticator(String authenticationMethod, ConnectionSettings connection, RequestContext context,
                                  PropertyBag properties)
            throws DriverException
    {
        this.connection = connection;
        this.context = context;
        this.properties = properties;

        SsoPropertyInitializer.initialize(this.connection, this.properties);
        String exchangeUrl = connection.getProperty("SSOExchangeUrl");
        // fall back to the resolved base URL when no exchange URL is configured
        this.properties.set(
                "SSOExchangeUrl",
                SettingsUtil.isEmpty(exchangeUrl) ? this.properties.get("resolvedBaseUrl") : exchangeUrl);

        // Names are matched ignoring case. Any other name leaves provider null, which makes
        // getSamlAssertion throw on first use.
        if (SettingsUtil.equalsIgnoreCase(authenticationMethod, "OKTA"))
        {
            this.idpHandler = new OktaAssertionProvider(connection);
            provider = IdentityProviderType.OKTA;
        }
        else if (SettingsUtil.equalsIgnoreCase(authenticationMethod, "PINGFEDERATE"))
        {
            // The exchange URL is read after it was settled above, so this handler gets the
            // fallback value when none was configured.
            this.idpHandler = new PingFederateAssertionProvider(connection, properties.get("SSOExchangeUrl"));
            provider = IdentityProviderType.PING_FEDERATE;
        }
        else if (SettingsUtil.equalsIgnoreCase(authenticationMethod, "AZUREAD"))
        {
            provider = IdentityProviderType.AZURE_AD;
            // AZUREAD gets no handler because getSamlAssertion exchanges a token for it, but its
            // Resource property is checked here at construction.
            if (SettingsUtil.isEmpty(this.properties.get("Resource")))
                throw DriverErrors.create(
                        0,
                        ErrorCategory.DATA_SOURCE,
                        "The '{0}' is not specified inside SSOProperties connection property.", "Resource");
        }
    }

    public void authenticate() throws DriverException
    {
        SharedCache session = connection.getSessionState();
        ConnectionState sessionCookie = (ConnectionState) session.get("cookies");
        if (sessionCookie == null)
        {
            sessionCookie = new ConnectionState();
            String samlAssertion = getSamlAssertion();
            // With an empty assertion, nothing is cached or stored in the properties.
            if(SettingsUtil.isEmpty(samlAssertion)){
                return;
            }

            HttpRequestConfig req = new HttpRequestConfig(properties, connection.getHttpOptions());
            req.setUrl(properties.get("SSOExchangeUrl"));
            req.setMode(0);
            req.setCredentials(null);
            HttpExchange exchange = new HttpExchange(req);
            // The assertion is URL-encoded as a form field named SAMLResponse.
            exchange.setBody("SAMLResponse=" + SettingsUtil.urlEncode(samlAssertion));

            // the session cookie is taken from the headers of the 302 redirect
            java.util.Hashtable headerFields = new java.util.Hashtable();
            try
            {
                new HttpExecutor().execute(exchange, "post");
            }
            catch (DriverException e)
            {
                // A DriverException with status 302 counts as success and supplies the headers. A
                // post that returns without an exception leaves headerFields empty, so no cookie
                // is found.
                if (exchange.getStatusCode() == 302){
                    headerFields = exchange.getHeaders();
                }else{
                    throw e;
                }
            }

            java.util.Enumeration<String> cookies = headerFields.keys();
            while(cookies.hasMoreElements()){
                String cookieName = cookies.nextElement();
                String cookieValue;
                // A header value may be a Vector, of which only the first element is used, or a
                // plain String.
                if(headerFields.get(cookieName) instanceof java.util.Vector){
                    cookieValue = (String) ((java.util.Vector) headerFields.get(cookieName)).get(0);
                }else{
                    cookieValue = (String) headerFields.get(cookieName);
                }

                // Only the text before the first semicolon is kept; for example, "sid=abc; Path=/"
                // becomes "sid=abc".
                String[] pairs = SettingsUtil.split(cookieValue, ";");
                if(pairs != null && pairs.length > 0){
                    cookieValue = pairs[0];
                }

                // The first header, in the Hashtable's enumeration order, with a non-empty value
                // wins and is cached for later calls.
                if(!SettingsUtil.isEmpty(cookieValue)){
                    sessionCookie.setName(cookieName);
                    sessionCookie.setValue(cookieValue);
                    session.put("cookies", sessionCookie);
                    break;
                }
            }
        }
        properties.store("cookiename", sessionCookie.getName());
        properties.store("cookievalue", sessionCookie.getValue());
    }

    private String getSamlAssertion() throws DriverException
    {
        if (provider == null)
        {
            throw DriverErrors.create(0, ErrorCategory.DATA_SOURCE, "Invalid idp.");
        }
        else if (provider == IdentityProviderType.AZURE_AD)
        {
            String accessToken = properties.get("token");
            if (SettingsUtil.isEmpty(accessToken))
                throw DriverErrors.create(196611, ErrorCategory.OAUTH,
                        "No access token to perform SAML assertion.");

            try
            {
                return AzureAssertionExchange.exchange(accessToken, connection);
            }
            catch (Exception ex)
            {
                // Any failure of the token exchange, whatever its cause, is reported as an invalid
                // access token.
                throw DriverErrors.create(0, ErrorCategory.DATA_SOURCE,
                        "OAuth Access Token is not valid.");
            }
        }
        else
        {
            return idpHandler.getAssertion(context);
        }
    }
}
