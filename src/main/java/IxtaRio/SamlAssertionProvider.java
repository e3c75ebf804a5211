package IxtaRio;

/** An identity provider's sign-in that ends with a SAML assertion (the base64 SAMLResponse). */
public interface SamlAssertionProvider {
    /**
     * A failed sign-in comes out as DriverException.
     */
    String getAssertion(RequestContext context) throws DriverException;
}
