/*
 * Handles a request by building a JSON-style object body from its named parameters and sending it
 * as a PUT to baseUrl plus /wp/v2/settings through a WordpressRestHandler. handleRequest first
 * runs initialize. It then passes the inherited properties and the request's properties to
 * SettingsUtil.copyProperties, and it writes one key for each non-empty known parameter. The body,
 * URL, method and repeat-element path are stored in the request's property bag before send is
 * called with that bag.
 */
package IxtaRio;

public class SettingsSubmitter extends WpJsonConnector implements RequestHandler {
    /**
     * Holds the request most recently handled. It is null until the first handleRequest call.
     */
    protected RequestContext request = null;

    public SettingsSubmitter() {
    }

    @Override
    public void handleRequest(RequestContext connRequest) throws DriverException {
        // initialize runs on the incoming request before any value is read or baseUrl is used.
        initialize(connRequest);
        // The field is assigned only after initialize, so during that call it still holds the
        // previous request, or null on first use.
        this.request = connRequest;
        PropertyBag requestProperties = this.request.getProperties();
        SettingsUtil.copyProperties(properties, requestProperties, false);
        StringBuilder sb = new StringBuilder();
        sb.append("{\n");
        // Each parameter is read twice, once for the emptiness check and once for its value, and
        // empty ones are left out. title is written with no separator, while every later key
        // starts with a comma and newline so the pairs stay comma-separated.
        if (!SettingsUtil.isEmpty(this.request.getParameter("Title"))) {
            String v = this.request.getParameter("Title");
            // Key and value both go through SettingsUtil.quote. PostsPerPage and UseSmilies are
            // treated the same way, with no numeric or boolean conversion here.
            sb.append(SettingsUtil.quote("title")).append(":").append(SettingsUtil.quote(v));
        }
        if (!SettingsUtil.isEmpty(this.request.getParameter("Description"))) {
            String v = this.request.getParameter("Description");
            sb.append(",\n").append(SettingsUtil.quote("description")).append(":").append(SettingsUtil.quote(v));
        }
        if (!SettingsUtil.isEmpty(this.request.getParameter("Url"))) {
            String v = this.request.getParameter("Url");
            sb.append(",\n").append(SettingsUtil.quote("url")).append(":").append(SettingsUtil.quote(v));
        }
        if (!SettingsUtil.isEmpty(this.request.getParameter("Email"))) {
            String v = this.request.getParameter("Email");
            sb.append(",\n").append(SettingsUtil.quote("email")).append(":").append(SettingsUtil.quote(v));
        }
        if (!SettingsUtil.isEmpty(this.request.getParameter("Timezone"))) {
            String v = this.request.getParameter("Timezone");
            sb.append(",\n").append(SettingsUtil.quote("timezone")).append(":").append(SettingsUtil.quote(v));
        }
        if (!SettingsUtil.isEmpty(this.request.getParameter("DateFormat"))) {
            String v = this.request.getParameter("DateFormat");
            // Parameter names and JSON keys differ: DateFormat is sent under date_format, as other
            // multi-word names are sent in lower case with underscores.
            sb.append(",\n").append(SettingsUtil.quote("date_format")).append(":").append(SettingsUtil.quote(v));
        }
        if (!SettingsUtil.isEmpty(this.request.getParameter("TimeFormat"))) {
            String v = this.request.getParameter("TimeFormat");
            sb.append(",\n").append(SettingsUtil.quote("time_format")).append(":").append(SettingsUtil.quote(v));
        }
        if (!SettingsUtil.isEmpty(this.request.getParameter("Language"))) {
            String v = this.request.getParameter("Language");
            sb.append(",\n").append(SettingsUtil.quote("language")).append(":").append(SettingsUtil.quote(v));
        }
        if (!SettingsUtil.isEmpty(this.request.getParameter("UseSmilies"))) {
            String v = this.request.getParameter("UseSmilies");
            sb.append(",\n").append(SettingsUtil.quote("use_smilies")).append(":").append(SettingsUtil.quote(v));
        }
        if (!SettingsUtil.isEmpty(this.request.getParameter("DefaultCategory"))) {
            String v = this.request.getParameter("DefaultCategory");
            sb.append(",\n").append(SettingsUtil.quote("default_category")).append(":").append(SettingsUtil.quote(v));
        }
        if (!SettingsUtil.isEmpty(this.request.getParameter("DefaultPostFormat"))) {
            String v = this.request.getParameter("DefaultPostFormat");
            sb.append(",\n").append(SettingsUtil.quote("default_post_format")).append(":").append(SettingsUtil.quote(v));
        }
        if (!SettingsUtil.isEmpty(this.request.getParameter("PostsPerPage"))) {
            String v = this.request.getParameter("PostsPerPage");
            sb.append(",\n").append(SettingsUtil.quote("posts_per_page")).append(":").append(SettingsUtil.quote(v));
        }
        if (!SettingsUtil.isEmpty(this.request.getParameter("DefaultPingStatus"))) {
            String v = this.request.getParameter("DefaultPingStatus");
            sb.append(",\n").append(SettingsUtil.quote("default_ping_status")).append(":").append(SettingsUtil.quote(v));
        }
        if (!SettingsUtil.isEmpty(this.request.getParameter("DefaultCommentStatus"))) {
            String v = this.request.getParameter("DefaultCommentStatus");
            sb.append(",\n").append(SettingsUtil.quote("default_comment_status")).append(":").append(SettingsUtil.quote(v));
        }

        // Example: with only Url set, the text opens with the brace, a newline, then the comma
        // separator before the url pair, which the replacement below removes. With no parameters
        // at all, the body is just the two braces around a blank line.
        sb.append("\n}");
        String body = sb.toString();
        // drop the leading separator when "title" was not written
        if (body.contains("{\n,\n")) {
            body = body.replace("{\n,\n", "{\n");
        }
        // The body and the settings below go into the request's own property bag, which send
        // receives as its second argument.
        requestProperties.put("postdata", body);
        // The endpoint path is appended to baseUrl as it stands after initialize.
        requestProperties.put("url", baseUrl+"/wp/v2/settings");
        // The method PUT and the repeat path /json are the same on every call, whatever parameters
        // were given.
        requestProperties.put("requesttype", "PUT");
        requestProperties.put("repeatElementXPath", "/json");
        // A new WordpressRestHandler is created for each call and handed to send with the filled
        // bag.
        request.send(new WordpressRestHandler(), requestProperties);
    }

}
