package IxtaRio;

/**
 * Builds a JSON body from the request's settings values and submits it as a PUT to the settings
 * endpoint under baseUrl.
 */
public class SettingsSubmitter extends WpJsonConnector implements RequestProcessor {
    protected ConnectorRequest request = null;

    @Override
    public String fetchBaseUrl() {
        return null;
    }

    public SettingsSubmitter() {
    }

    @Override
    public void process(ConnectorRequest connRequest) throws ConnectorException {
        // prepare runs on the incoming request before any value is read or baseUrl is used.
        prepare(connRequest);
        this.request = connRequest;
        ParameterMap rn = this.request.getParameters();
        SettingsUtil.copyInto(connRequest.getSource(), rn, false);
        StringBuilder sb = new StringBuilder();
        // A field is written only when its value is non-empty. Every field after title starts with
        // ",\n" and title has none, so the opening brace can be followed directly by a separator.
        sb.append("{\n");
        if (!SettingsUtil.isEmpty(this.request.getValue("Title"))) {
            String v = this.request.getValue("Title");
            // Every value is written as a quoted string, PostsPerPage and UseSmilies included.
            sb.append(SettingsUtil.quote("title")).append(":").append(SettingsUtil.quote(v));
        }
        if (!SettingsUtil.isEmpty(this.request.getValue("Description"))) {
            String v = this.request.getValue("Description");
            sb.append(",\n").append(SettingsUtil.quote("description")).append(":").append(SettingsUtil.quote(v));
        }
        if (!SettingsUtil.isEmpty(this.request.getValue("Url"))) {
            String v = this.request.getValue("Url");
            sb.append(",\n").append(SettingsUtil.quote("url")).append(":").append(SettingsUtil.quote(v));
        }
        if (!SettingsUtil.isEmpty(this.request.getValue("Email"))) {
            String v = this.request.getValue("Email");
            sb.append(",\n").append(SettingsUtil.quote("email")).append(":").append(SettingsUtil.quote(v));
        }
        if (!SettingsUtil.isEmpty(this.request.getValue("Timezone"))) {
            String v = this.request.getValue("Timezone");
            sb.append(",\n").append(SettingsUtil.quote("timezone")).append(":").append(SettingsUtil.quote(v));
        }
        if (!SettingsUtil.isEmpty(this.request.getValue("DateFormat"))) {
            String v = this.request.getValue("DateFormat");
            sb.append(",\n").append(SettingsUtil.quote("date_format")).append(":").append(SettingsUtil.quote(v));
        }
        if (!SettingsUtil.isEmpty(this.request.getValue("TimeFormat"))) {
            String v = this.request.getValue("TimeFormat");
            sb.append(",\n").append(SettingsUtil.quote("time_format")).append(":").append(SettingsUtil.quote(v));
        }
        if (!SettingsUtil.isEmpty(this.request.getValue("Language"))) {
            String v = this.request.getValue("Language");
            sb.append(",\n").append(SettingsUtil.quote("language")).append(":").append(SettingsUtil.quote(v));
        }
        if (!SettingsUtil.isEmpty(this.request.getValue("UseSmilies"))) {
            String v = this.request.getValue("UseSmilies");
            sb.append(",\n").append(SettingsUtil.quote("use_smilies")).append(":").append(SettingsUtil.quote(v));
        }
        if (!SettingsUtil.isEmpty(this.request.getValue("DefaultCategory"))) {
            String v = this.request.getValue("DefaultCategory");
            sb.append(",\n").append(SettingsUtil.quote("default_category")).append(":").append(SettingsUtil.quote(v));
        }
        if (!SettingsUtil.isEmpty(this.request.getValue("DefaultPostFormat"))) {
            String v = this.request.getValue("DefaultPostFormat");
            sb.append(",\n").append(SettingsUtil.quote("default_post_format")).append(":").append(SettingsUtil.quote(v));
        }
        if (!SettingsUtil.isEmpty(this.request.getValue("PostsPerPage"))) {
            String v = this.request.getValue("PostsPerPage");
            sb.append(",\n").append(SettingsUtil.quote("posts_per_page")).append(":").append(SettingsUtil.quote(v));
        }
        if (!SettingsUtil.isEmpty(this.request.getValue("DefaultPingStatus"))) {
            String v = this.request.getValue("DefaultPingStatus");
            sb.append(",\n").append(SettingsUtil.quote("default_ping_status")).append(":").append(SettingsUtil.quote(v));
        }
        if (!SettingsUtil.isEmpty(this.request.getValue("DefaultCommentStatus"))) {
            String v = this.request.getValue("DefaultCommentStatus");
            sb.append(",\n").append(SettingsUtil.quote("default_comment_status")).append(":").append(SettingsUtil.quote(v));
        }

        // With no value set, the body is just "{\n\n}".
        sb.append("\n}");
        // Example: with only Url set, the body is "{\n,\n" then "url" and its value, then "\n}",
        // until the separator is dropped below.
        String body = sb.toString();
        // drop the leading separator when "title" was not written
        if (body.contains("{\n,\n")) {
            body = body.replace("{\n,\n", "{\n");
        }
        rn.put("postdata", body);
        // The endpoint path is appended to baseUrl as it stands after prepare.
        rn.put("url", baseUrl+"/wp/v2/settings");
        rn.put("requesttype", "PUT");
        rn.put("repeatElementXPath", "/json");
        request.submit(new WordpressRestHandler(), rn);
    }

}
