package IxtaRio;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

/**
 * STAND-IN, not a real service: a local identity provider (the Okta, PingFederate and Azure AD sign-in steps), a SAML
 * endpoint and a site behind that sign-in, for the SSO sign-in tests, since none of them can be had here. It knows one
 * user and password, and one Azure AD access token (accessToken).
 * POST /api/v1/authn (Okta) checks them and answers a sessionToken (401 with an errorSummary otherwise);
 * GET /app/sso?sessionToken=... (Okta) answers, only for that token, an HTML form whose SAMLResponse hidden input encodes the user;
 * POST /app/sso with pf.username and pf.pass (PingFederate) answers the same form for the user and password (401 otherwise);
 * POST /tenant/oauth2/token (Azure AD, on behalf of the user) trades the access token for the same assertion (400 otherwise);
 * POST /acs checks that SAMLResponse and answers 302 with Set-Cookie: wp_sso=&lt;user&gt;-session;
 * HEAD / answers the REST API's Link header; GET /wp-json/wp/v2/posts answers one post, only with that cookie (401 otherwise).
 */
class SsoStandIn implements AutoCloseable {
    private final HttpServer server;
    final String url;
    final String accessToken = UUID.randomUUID().toString();

    SsoStandIn(String user, String password) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        String token = UUID.randomUUID().toString();
        String saml = Base64.getEncoder().encodeToString(("<Response><NameID>" + user + "</NameID></Response>!").getBytes(StandardCharsets.UTF_8));
        String cookie = "wp_sso=" + user + "-session";
        server.createContext("/api/v1/authn", x -> {
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Okta parses the JSON, but this stub compares the exact text, so other key order or
            // added spaces are refused.
            boolean ok = body.equals("{\"username\":\"" + user + "\",\"password\":\"" + password + "\"}");
            answer(x, ok ? 200 : 401, ok ? "{\"status\":\"SUCCESS\",\"sessionToken\":\"" + token + "\"}"
                    : "{\"errorCode\":\"E0000004\",\"errorSummary\":\"Authentication failed\"}");
        });
        server.createContext("/app/sso", x -> {
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // PingFederate reads the form fields in any order, but this stub needs exactly these
            // two, in this order, with this encoding.
            boolean ok = x.getRequestMethod().equals("GET") ? ("sessionToken=" + token).equals(x.getRequestURI().getRawQuery())
                    : body.equals("pf.username=" + URLEncoder.encode(user, StandardCharsets.UTF_8) + "&pf.pass=" + URLEncoder.encode(password, StandardCharsets.UTF_8));
            // the value is HTML-escaped as identity providers send it
            answer(x, ok ? 200 : 401, !ok ? "denied" : "<form method=\"POST\" action=\"" + url + "/acs\"><input type=\"hidden\" name=\"SAMLResponse\" value=\""
                    + saml.replace("=", "&#x3d;").replace("+", "&#x2b;") + "\"/></form>");
        });
        server.createContext("/tenant/oauth2/token", x -> {
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The stub finds parameters as substrings, so it accepts the assertion only between
            // two other parameters. It also passes a request that has no resource at all. Azure AD
            // parses the form instead.
            boolean ok = body.contains("&assertion=" + accessToken + "&") && body.contains("&requested_token_use=on_behalf_of") && !body.contains("&resource=&");
            answer(x, ok ? 200 : 400, ok ? "{\"token_type\":\"Bearer\",\"access_token\":\"" + saml + "\"}" : "{\"error\":\"invalid_grant\"}");
        });
        server.createContext("/acs", x -> {
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean ok = body.equals("SAMLResponse=" + URLEncoder.encode(saml, StandardCharsets.UTF_8));
            if (ok) x.getResponseHeaders().add("Set-Cookie", cookie + "; Path=/; HttpOnly");
            x.getResponseHeaders().add("Location", "/");
            answer(x, ok ? 302 : 403, "");
        });
        server.createContext("/", x -> {
            x.getResponseHeaders().add("Link", "<" + url + "/wp-json/>; rel=\"https://api.w.org/\"");
            answer(x, x.getRequestURI().getPath().equals("/") ? 200 : 404, "");
        });
        server.createContext("/wp-json/wp/v2/posts", x -> {
            boolean ok = cookie.equals(x.getRequestHeaders().getFirst("Cookie"));
            answer(x, ok ? 200 : 401, ok ? "[{\"id\":1,\"title\":{\"rendered\":\"Hello\"}}]" : "{\"code\":\"rest_not_logged_in\",\"message\":\"You are not currently logged in.\"}");
        });
        server.start();
    }

    static void answer(com.sun.net.httpserver.HttpExchange x, int status, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) x.getResponseBody().write(b);
        x.close();
    }

    public void close() { server.stop(0); }
}
