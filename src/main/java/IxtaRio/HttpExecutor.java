package IxtaRio;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

/** Sends an HttpExchange with the JDK client. Redirects are not followed, so the SAML endpoint's 302 and its cookies stay readable. */
public class HttpExecutor {
    /** Throws for any status of 300 or more, after the exchange has recorded the answer, with the answer's error where it names one. */
    public void execute(HttpExchange x, String method) throws DriverException {
        HttpRequestConfig c = x.request;
        try {
            HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(c.url));
            if (c.timeout > 0) b.timeout(Duration.ofSeconds(c.timeout));
            if (c.credentials != null)
                b.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((c.credentials[0] + ":" + c.credentials[1]).getBytes(StandardCharsets.UTF_8)));
            if (c.mode == 1) b.header("Content-Type", "application/json").header("Accept", "application/json");
            else if (x.body != null) b.header("Content-Type", "application/x-www-form-urlencoded");
            b.method(method.toUpperCase(), x.body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(x.body));
            HttpResponse<String> r = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER).build()
                    .send(b.build(), HttpResponse.BodyHandlers.ofString());
            x.statusCode = r.statusCode();
            x.responseHeaders = r.headers();
            x.responseBody = r.body();
        } catch (IOException | IllegalArgumentException e) {
            throw new DriverException("The request to " + c.url + " failed: " + e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new DriverException("The request to " + c.url + " was interrupted.", e);
        }
        if (x.statusCode < 300) return;
        String error = JsonStreamParser.member(x.responseBody, new String[] { "errorSummary", "error_description", "error", "message" });
        throw new DriverException(x.statusCode, "HTTP " + x.statusCode + " from " + c.url + (error == null ? "" : ": " + error));
    }
}
