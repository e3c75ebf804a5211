package IxtaRio;

public class OAuthRouter implements ResultHandler {
	
	@Override
	public void handleRequest(Request request) throws RequestException {

		String endpoint = request.getParam("operationName");
		
		if(SettingsUtil.equalsText(endpoint, "GetOAuthAccessToken")  ||
			 SettingsUtil.equalsText(endpoint, "RefreshOAuthAccessToken")) {
			
			new AccessTokenHandler().handle(request, new ResponseSink());
		} else if (SettingsUtil.equalsText(endpoint, "GetOAuthAuthorizationURL"))	{
			
			new AuthorizationUrlHandler().handle(request, new ResponseSink());
		}
	}

	@Override
	public String getName() {
		return "";
	}
}
