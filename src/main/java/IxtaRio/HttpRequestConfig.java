package IxtaRio;

/** What one sign-in request is sent with: its URL, body kind, optional Basic credentials and the Timeout setting. */
public class HttpRequestConfig {
    final int timeout;
    String url;
    int mode;
    String[] credentials;

    /** httpOptions (proxy, TLS) are not applied yet: ConnectionSettings.getHttpOptions() has none. */
    public HttpRequestConfig(PropertyBag properties, Object httpOptions) {
        String t = properties.get("Timeout");
        timeout = SettingsUtil.isEmpty(t) ? 60 : Integer.parseInt(t.trim());
    }

    public void setUrl(String url) { this.url = url; }

    /** 0 sends the body as a form, 1 as JSON. */
    public void setMode(int mode) { this.mode = mode; }

    /** {user, password} for Basic authentication, or null for none. */
    public void setCredentials(Object credentials) { this.credentials = (String[]) credentials; }
}
