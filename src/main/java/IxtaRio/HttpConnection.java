package IxtaRio;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/** Sends one HttpRequest and streams the response to the handler. */
public class HttpConnection {
    private static final HttpClient CLIENT = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).followRedirects(HttpClient.Redirect.NORMAL).build();
    private final HttpRequest request;
    private final Hashtable<String, String> responseHeaders = new Hashtable<String, String>();
    private HttpListener handler;
    private String postData;
    private InputStream body;
    private int statusCode;

    public HttpConnection(HttpRequest request) { this.request = request; }

    public void setPostData(String data) { postData = data; }
    public void setHandler(HttpListener handler) { this.handler = handler; }
    public int getStatusCode() { return statusCode; }
    /** Lower-case names; the values of a repeated header joined with ", ". */
    public Hashtable getResponseHeaders() { return responseHeaders; }

    /** Sends with the method given (GET, HEAD, POST, PUT, DELETE). A status of 400 or more throws, once the body has reached the handler. */
    public void execute(String method) throws DriverException {
        try {
            java.net.http.HttpRequest.Builder builder = java.net.http.HttpRequest.newBuilder(URI.create(request.url)).method(method.toUpperCase(),
                    request.uploadFile != null ? BodyPublishers.ofFile(Paths.get(request.uploadFile))
                    : postData != null ? BodyPublishers.ofString(postData) : BodyPublishers.noBody());
            request.headers.forEach(builder::header);
            String timeout = request.props.get("timeout");
            if (!SettingsUtil.isNullOrEmpty(timeout) && Integer.parseInt(timeout.trim()) > 0) builder.timeout(Duration.ofSeconds(Integer.parseInt(timeout.trim())));
            HttpResponse<InputStream> response = CLIENT.send(builder.build(), HttpResponse.BodyHandlers.ofInputStream());
            statusCode = response.statusCode();
            body = response.body();
            for (Map.Entry<String, List<String>> h : response.headers().map().entrySet()) {
                responseHeaders.put(h.getKey().toLowerCase(), String.join(", ", h.getValue()));
                if (handler != null) handler.onHeader(h.getKey().toLowerCase(), responseHeaders.get(h.getKey().toLowerCase()));
            }
            ByteArrayOutputStream error = new ByteArrayOutputStream();
            byte[] block = new byte[8192];
            long total = 0;
            for (int n; (n = body.read(block)) > 0; ) {
                total += n;
                if (statusCode >= 400 && error.size() < 65536) error.write(block, 0, n);
                if (handler != null) handler.onData(1, total, 0, Arrays.copyOf(block, n));
            }
            if (statusCode >= 400) {
                String message = JsonStreamParser.member(error.toString(StandardCharsets.UTF_8), new String[] { "message", "error", "error_description" });
                throw new DriverException(statusCode, message != null ? message : "HTTP error " + statusCode + " from " + request.url);
            }
        } catch (Exception e) {
            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
            throw Errors.wrap(e);
        }
    }

    public void close() {
        try {
            if (body != null) body.close();
        } catch (java.io.IOException e) {
            // the response is read or abandoned either way
        }
    }
}
