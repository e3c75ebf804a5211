package IxtaRio;

import java.util.LinkedHashMap;

/** What HttpConnection sends: the URL, the headers, a file to upload, and the request properties (authscheme, timeout). */
public class HttpRequest {
    final String url;
    final PropertyBag props;
    final LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
    String uploadFile;

    public HttpRequest(String url, PropertyBag props) { this.url = url; this.props = props; }

    public String getAuthScheme() { return props.get("authscheme"); }
    public void setAuthorization(String value) { headers.put("Authorization", value); }
    public void addHeader(String name, String value) { headers.put(name, value); }
    public void setContentType(String type) { headers.put("Content-Type", type); }
    public void setUploadFile(String path) { uploadFile = path; }
}
