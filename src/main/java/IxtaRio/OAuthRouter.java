package IxtaRio;

/** The OAuth procedures; initialize finds the site's authorize and token endpoints (AuthScheme OAuth) first. */
public class OAuthRouter extends WpJsonConnector implements RequestHandler {
	
	@Override
	public void handleRequest(RequestContext request) throws DriverException {
		initialize(request);
		String endpoint = request.getParameter("operationName");
		
		if(SettingsUtil.equalsIgnoreCase(endpoint, "GetOAuthAccessToken")  ||
			 SettingsUtil.equalsIgnoreCase(endpoint, "RefreshOAuthAccessToken")) {
			
			new AccessTokenHandler().handle(request, this);
		} else if (SettingsUtil.equalsIgnoreCase(endpoint, "GetOAuthAuthorizationURL"))	{
			
			new AuthorizationUrlHandler().handle(request, this);
		}
	}
}
