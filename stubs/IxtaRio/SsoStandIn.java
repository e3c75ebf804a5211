package IxtaRio;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

/**
 * STAND-IN, not a real service: a local identity provider and SAML endpoint for the SSO sign-in tests, since neither
 * can be had here. It knows one user and password.
 * POST /api/v1/authn checks them and answers a sessionToken (401 otherwise);
 * GET /app/sso?sessionToken=... answers, only for that token, an HTML form whose SAMLResponse hidden input encodes the user;
 * POST /acs checks that SAMLResponse and answers 302 with Set-Cookie: wp_sso=&lt;user&gt;-session.
 */
class SsoStandIn implements AutoCloseable {
    private final HttpServer server;
    final String url;

    SsoStandIn(String user, String password) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        String token = UUID.randomUUID().toString();
        String saml = Base64.getEncoder().encodeToString(("<Response><NameID>" + user + "</NameID></Response>!").getBytes(StandardCharsets.UTF_8));
        server.createContext("/api/v1/authn", x -> {
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean ok = body.equals("{\"username\":\"" + user + "\",\"password\":\"" + password + "\"}");
            answer(x, ok ? 200 : 401, ok ? "{\"status\":\"SUCCESS\",\"sessionToken\":\"" + token + "\"}" : "{\"errorCode\":\"E0000004\"}");
        });
        server.createContext("/app/sso", x -> {
            boolean ok = ("sessionToken=" + token).equals(x.getRequestURI().getRawQuery());
            // the value is HTML-escaped as identity providers send it
            answer(x, ok ? 200 : 403, !ok ? "denied" : "<form method=\"POST\" action=\"" + url + "/acs\"><input type=\"hidden\" name=\"SAMLResponse\" value=\""
                    + saml.replace("=", "&#x3d;").replace("+", "&#x2b;") + "\"/></form>");
        });
        server.createContext("/acs", x -> {
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean ok = body.equals("SAMLResponse=" + URLEncoder.encode(saml, StandardCharsets.UTF_8));
            if (ok) x.getResponseHeaders().add("Set-Cookie", "wp_sso=" + user + "-session; Path=/; HttpOnly");
            x.getResponseHeaders().add("Location", "/");
            answer(x, ok ? 302 : 403, "");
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
