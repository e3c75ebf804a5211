package IxtaRio;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN, not a real service: a site with an OAuth 2 authorization server for the OAuth procedure tests, since core
 * WordPress offers none. One client (id and secret) and one authorization code are known.
 * HEAD / answers the Link header of the REST API; GET /wp-json/ names /oauth/authorize and /oauth/token;
 * POST /oauth/token trades the code, or the last refresh token, for a new access token t1, t2, ... (400 otherwise);
 * GET /wp-json/wp/v2/posts answers one post only for "Authorization: Bearer" with the last access token (401 otherwise).
 */
class OAuthStandIn implements AutoCloseable {
    private final HttpServer server;
    final String url;
    private int issued;
    private String token = "", refresh = "";

    OAuthStandIn(String clientId, String secret, String code) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", x -> {
            x.getResponseHeaders().add("Link", "<" + url + "/wp-json/>; rel=\"https://api.w.org/\"");
            SsoStandIn.answer(x, 200, "");
        });
        server.createContext("/wp-json/", x -> SsoStandIn.answer(x, 200,
                "{\"name\":\"Stand-in\",\"authentication\":{\"oauth2\":{\"authorize\":\"" + url + "/oauth/authorize\",\"token\":\"" + url + "/oauth/token\"}}}"));
        server.createContext("/oauth/token", x -> {
            Map<String, String> form = new HashMap<String, String>();
            for (String pair : new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
                form.put(pair.split("=", 2)[0], URLDecoder.decode(pair.split("=", 2)[1], StandardCharsets.UTF_8));
            // The code can be traded again and again, unlike OAuth 2, where an authorization code
            // is good for one use. A wrong client also gets 400 invalid_grant, not invalid_client.
            boolean ok = x.getRequestMethod().equals("POST") && clientId.equals(form.get("client_id")) && secret.equals(form.get("client_secret"))
                    && (code.equals(form.get("code")) && "authorization_code".equals(form.get("grant_type"))
                    || !refresh.isEmpty() && refresh.equals(form.get("refresh_token")) && "refresh_token".equals(form.get("grant_type")));
            if (ok) {
                token = "t" + ++issued;
                refresh = "r" + issued;
            }
            SsoStandIn.answer(x, ok ? 200 : 400, ok ? "{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\",\"expires_in\":3600,\"refresh_token\":\"" + refresh + "\"}"
                    : "{\"error\":\"invalid_grant\",\"error_description\":\"The grant is not valid.\"}");
        });
        server.createContext("/wp-json/wp/v2/posts", x -> {
            boolean ok = !token.isEmpty() && ("Bearer " + token).equals(x.getRequestHeaders().getFirst("Authorization"));
            SsoStandIn.answer(x, ok ? 200 : 401, ok ? "[{\"id\":1,\"title\":{\"rendered\":\"Hello\"}}]" : "{\"code\":\"rest_forbidden\",\"message\":\"Not signed in.\"}");
        });
        server.start();
    }

    public void close() { server.stop(0); }
}
