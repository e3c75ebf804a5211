package IxtaRio;

import java.net.http.HttpHeaders;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One sign-in request and, once HttpExecutor has sent it, its answer. */
public class HttpExchange {
    final HttpRequestConfig request;
    String body;
    int statusCode;
    String responseBody = "";
    HttpHeaders responseHeaders = HttpHeaders.of(Map.of(), (k, v) -> true);

    public HttpExchange(HttpRequestConfig request) { this.request = request; }

    public void setBody(String body) { this.body = body; }

    public int getStatusCode() { return statusCode; }

    /** The answer's cookies: name -> the rest of its Set-Cookie line (value, then attributes after ';'). */
    public Hashtable<String, String> getHeaders() {
        Hashtable<String, String> cookies = new Hashtable<String, String>();
        for (String c : responseHeaders.allValues("Set-Cookie")) {
            int eq = c.indexOf('=');
            if (eq > 0) cookies.putIfAbsent(c.substring(0, eq).trim(), c.substring(eq + 1));
        }
        return cookies;
    }

    /** The value of the named input of the HTML form in the answer, with its character references decoded. */
    public String getFormInput(String name) throws DriverException {
        Matcher input = Pattern.compile("<input[^>]*\\sname=[\"']" + Pattern.quote(name) + "[\"'][^>]*>", Pattern.CASE_INSENSITIVE).matcher(responseBody);
        Matcher value = input.find() ? Pattern.compile("\\svalue=[\"']([^\"']*)", Pattern.CASE_INSENSITIVE).matcher(input.group()) : null;
        if (value == null || !value.find()) throw new DriverException("The answer of " + request.url + " has no " + name + ".");
        Matcher ref = Pattern.compile("&(#[xX][0-9a-fA-F]+|#[0-9]+|amp|quot|lt|gt|apos);").matcher(value.group(1));
        StringBuilder out = new StringBuilder();
        while (ref.find()) {
            String r = ref.group(1);
            int c = r.startsWith("#x") || r.startsWith("#X") ? Integer.parseInt(r.substring(2), 16)
                    : r.startsWith("#") ? Integer.parseInt(r.substring(1)) : "&\"<>'".charAt(List.of("amp", "quot", "lt", "gt", "apos").indexOf(r));
            ref.appendReplacement(out, Matcher.quoteReplacement(new String(Character.toChars(c))));
        }
        return ref.appendTail(out).toString();
    }
}
