package IxtaRio;

/** The identity providers of federated (SAML cookie) sign-in. */
public enum IdentityProviderType { OKTA, PING_FEDERATE, AZURE_AD }
