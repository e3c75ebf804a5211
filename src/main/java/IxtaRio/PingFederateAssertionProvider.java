package IxtaRio;

/** PingFederate sign-in: User/Password are posted as the IdP's login form (pf.username, pf.pass) to SSOLoginURL; the answer is a form carrying SAMLResponse. */
public class PingFederateAssertionProvider implements SamlAssertionProvider {
    private final PropertyBag sso = new PropertyBag();

    /** exchangeUrl is not sent: the IdP's SP connection already names where the assertion goes. */
    public PingFederateAssertionProvider(ConnectionSettings connection, String exchangeUrl) throws DriverException {
        SsoPropertyInitializer.initialize(connection, sso);
        // Fails at construction, before any request, when SSOLoginURL is empty.
        if (SettingsUtil.isEmpty(sso.get("SSOLoginURL")))
            throw DriverErrors.create(0, ErrorCategory.DATA_SOURCE, "The '{0}' connection property is required for {1}.", "SSOLoginURL", "PINGFEDERATE");
    }

    public String getAssertion(RequestContext context) throws DriverException {
        HttpRequestConfig req = new HttpRequestConfig(sso, null);
        req.setUrl(sso.get("SSOLoginURL"));
        req.setMode(0);
        HttpExchange login = new HttpExchange(req);
        // User and password are URL-encoded, so an & or = in them can't split the form.
        login.setBody("pf.username=" + SettingsUtil.urlEncode(sso.get("User")) + "&pf.pass=" + SettingsUtil.urlEncode(sso.get("Password")));
        new HttpExecutor().execute(login, "post");
        // The assertion is read from the SAMLResponse input of the answer form.
        return login.getFormInput("SAMLResponse");
    }
}
