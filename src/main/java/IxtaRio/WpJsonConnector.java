/*
 * Prepares WordPress REST requests for one SQL statement. initialize loads the request's
 * properties and connection and resolves the site's wp-json base URL, keeping it on the connection
 * as _resolvedBaseUrl so later requests skip the lookup. For oauth schemes it also fetches the
 * authorize and token endpoints into the shared cache, then runs SSO cookie authentication for
 * federated schemes. prepareStatement calls initialize and builds a WpApiQueryBuilder for the
 * statement's table. sendOnline posts writes for the online schema, with bodies from
 * buildJsonBody.
 */
package IxtaRio;

import java.util.ArrayList;

public class WpJsonConnector {

    protected PropertyBag properties = null;
    protected ConnectionSettings connection = null;
    protected ParsedStatement query = null;
    protected String tableName = "";
    protected RequestContext context = null;
    protected TableMetadata table = null;
    protected WpApiQueryBuilder statementBuilder;

    /**
     * Passed to StringUtil.setErrorPaths together with messagePaths for the request's error
     * handling.
     */
    private String[] statusPaths = new String[]{
        "/json/data/status",
        "/json/code"
    };
    private String[] messagePaths = new String[]{
        "/json/message",
        "/json/error",
        "/json/error_description"
    };

    public String baseUrl;
    private String wpJsonUrl;
    public String[] authEndpoints;

    /**
     * True only when authscheme is AZUREAD and the operation is one of the three OAuth token
     * operations; in that case applyFederatedAuth is skipped.
     */
    protected boolean azureAd = false;

    protected void initialize(RequestContext context) throws DriverException {
        this.context = context;
        properties = context.getProperties();
        connection = (ConnectionSettings) context.getAttribute("connection");
        SharedCache cache = DriverUtil.getCache(context);
        // Null until some request has looked up the OAuth endpoints and stored them in this cache.
        this.authEndpoints = (String[]) DriverUtil.getCached(cache, "authorizationEndpoints");
        query = (ParsedStatement) context.getAttribute("query");
        StringUtil.copyProperties(context.getConnectionProperties(), properties, false);
        StringUtil.setErrorPaths(properties, messagePaths, statusPaths);
        ConnectionDefaults.apply(context, properties);

        // A non-empty value means an earlier request on this connection already resolved the base
        // URL, so the HEAD lookup is skipped.
        String resolvedBase = connection.getProperty("_resolvedBaseUrl");
        azureAd = StringUtil.equalsIgnoreCase(properties.get("authscheme"), "AZUREAD")
                && StringUtil.inArray(new String[]{"GetOAuthAccessToken", "GetOAuthAuthorizationURL", "RefreshOAuthAccessToken"}, context.getParameter("operationName"), true);
        if (StringUtil.isNullOrEmpty(resolvedBase)) {
            baseUrl = fetchBaseUrl();

            // A value with a semicolon is read as a link list. For example, "<A/wp-json>; x, <B>;
            // y" loses its angle brackets and splits into two entries at the comma, and the first
            // entry's part A/wp-json matches. A value without a semicolon is used as fetched.
            if (!StringUtil.isNullOrEmpty(baseUrl) && StringUtil.contains(baseUrl, ";", true)) {

                // Pick the wp-json entry out of the returned link list.
                String[] parts = StringUtil.split(StringUtil.replacePattern(baseUrl, "[<>]", ""), ",");
                for (int i = 0; i < parts.length; i++) {
                    String[] part = StringUtil.split(parts[i], ";");
                    if (StringUtil.endsWith(part[0], "/wp-json/", true) || StringUtil.endsWith(part[0], "/wp-json", true)) {
                        // A missing trailing slash is added, so A/wp-json becomes A/wp-json/ and
                        // the check below can match.
                        baseUrl = (StringUtil.endsWith(part[0], "/", false) ? part[0] : part[0] + "/").trim();
                        break;
                    }
                }

                // wpJsonUrl keeps the trailing slash while baseUrl drops it, so A/wp-json/ leaves
                // wpJsonUrl A/wp-json/ and baseUrl A/wp-json.
                if (StringUtil.endsWith(baseUrl, "wp-json/", true)) {
                    wpJsonUrl = baseUrl;
                    if (StringUtil.endsWith(baseUrl, "/", true)) {
                        baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
                    }
                } else {
                    // No entry ended in wp-json, so the URL is built from the BaseUrl property
                    // instead; BaseUrl A gives A/wp-json.
                    try {
                        baseUrl = StringUtil.joinPath(properties.get("BaseUrl"), "wp-json");
                    } catch (Exception ex) {
                        // Fallback when joinPath throws; it adds a slash only if BaseUrl lacks one.
                        baseUrl = properties.get("BaseUrl").trim() + (StringUtil.endsWith(properties.get("BaseUrl"), "/", false) ? "wp-json" : "/wp-json");
                    } finally {
                        // Runs whether joinPath or the fallback produced the value, so wpJsonUrl
                        // matches baseUrl in this branch.
                        wpJsonUrl = baseUrl;
                    }
                }
            }

            // Stored on the connection for later requests and in properties for this one.
            connection.setProperty("_resolvedBaseUrl", baseUrl);
            properties.set("resolvedbaseurl", baseUrl);
            // Endpoints are needed only for the oauth and oauthclient schemes, compared without
            // regard to case.
            if (StringUtil.inArray(new String[]{"oauth", "oauthclient"}, properties.get("authscheme"), true)) {

                // The lookup runs once per cache; later requests reuse the cached pair.
                if (authEndpoints == null) {
                    authEndpoints = new String[2];
                    PropertyBag authRequest = context.getProperties();
                    StringUtil.copyProperties(properties, authRequest, false);
                    authRequest.set("url", wpJsonUrl);
                    authRequest.set("requesttype", "GET");
                    authRequest.set("repeatElementXPath", "/json/authentication/oauth2/");
                    authRequest.set("metadatacall", "false");
                    authRequest.set("oauthcall", "true");
                    authRequest.set("authscheme", "authUrls");
                    // Sub-request to the wp-json URL that reads the oauth2 authentication block
                    // for the authorize and token endpoints.
                    PropertyBag[] result = context.execute(new WordpressRestHandler(), authRequest);
                    // With no result, both entries stay null, and that pair is still cached below.
                    if (result != null && result.length > 0) {
                        PropertyBag endpoints = result[0];
                        authEndpoints[0] = endpoints.get("authorize");
                        authEndpoints[1] = endpoints.get("token");
                    }
                    DriverUtil.putCached(cache, "authorizationEndpoints", authEndpoints);
                }

                properties.set("authorize_url", authEndpoints[0]);
                properties.set("access_token_url", authEndpoints[1]);
            }
        } else {
            baseUrl = resolvedBase;
        }
        if (!azureAd) {
            applyFederatedAuth(context, properties, connection, baseUrl);
        }
    }

    protected void applyFederatedAuth(RequestContext context, PropertyBag props, ConnectionSettings conn, String resolvedBaseUrl)
            throws DriverException {
        // The resolved URL is set before authenticating, and the scheme name is passed
        // upper-cased.
        if (StringUtil.inArray(new String[]{"OKTA", "PINGFEDERATE", "AZUREAD"}, props.get("authscheme"))) {
            props.set("resolvedbaseurl", resolvedBaseUrl);
            new SsoCookieAuthenticator(StringUtil.toUpper(props.get("authscheme")), conn, context, props).authenticate();
        }
    }

    protected void prepareStatement(RequestContext context) throws DriverException {
        // initialize must run first, because it sets query, connection and properties, which the
        // checks below read.
        initialize(context);
        if (query == null) {
            throw DriverErrors.create(327682, ErrorCategory.SQL, "Statement is empty");
        }

        StatementType statementType = query.getType();
        // Only SELECT, UPDATE, INSERT and DELETE are accepted; any other type fails with code
        // 327682.
        if (statementType != StatementType.SELECT
                && statementType != StatementType.UPDATE
                && statementType != StatementType.INSERT
                && statementType != StatementType.DELETE) {
            throw DriverErrors.create(327682, ErrorCategory.SQL,
                    "Statement {0} is not supported", DriverUtil.describe(statementType));
        }

        // The table name is lower-cased before lookup, so both tableName and the table lookup use
        // lower case.
        tableName = query.getStatement().getTableName().toLowerCase();
        table = DriverUtil.resolveTable(connection, tableName);
        statementBuilder = new WpApiQueryBuilder();
        statementBuilder.setTable(table);
        statementBuilder.setTableName(tableName);
        // Carries over the expressions stored under the answered attribute, when present, before
        // the statement is set.
        if (context.getAttribute("answered") != null) statementBuilder.answered = (java.util.Hashtable<String, SqlExpression>) context.getAttribute("answered");
        // Called after the table, name and answered expressions are set on the builder.
        statementBuilder.setStatement(query.getStatement(), query.getType());
    }

    /**
     * Schema=WordPressOnline: the write goes to the WordPress.com route of the table's definition (operation
     * other:insert, other:update or other:delete), as a POST with the JSON body of the columns given; false for the
     * WordPress schema.
     */
    protected boolean sendOnline(RequestContext request, String operation, NodeList<ColumnAssignment> columns) throws DriverException {
        ConnectionSettings online = (ConnectionSettings) request.getAttribute("connection");
        // Returns false without sending anything unless the connection's schema equals
        // QueryRunner.ONLINE in any case.
        if (!QueryRunner.ONLINE.equalsIgnoreCase(online.getProperty("schema"))) return false;
        ParsedStatement statement = (ParsedStatement) request.getAttribute("query");
        TableInfo info = PropertyParser.parse(request, statement.getStatement().getTableName(), true);
        // substring(6) drops the "other:" prefix, so a missing other:insert route gives "The table
        // T has no insert operation."
        if (StringUtil.isNullOrEmpty(info.get(operation)))
            throw new DriverException("The table " + info.getName() + " has no " + operation.substring(6) + " operation.");
        RequestParams params = new RequestParams(online, info, statement.getStatement(), operation);
        params.parseStatement();
        PropertyBag write = new PropertyBag();
        ConnectionDefaults.apply(request, write);
        write.set("url", params.getRequestUrl());
        write.set("requesttype", "POST");
        // The route's other:cudxPath is used as the repeat path, or /json when it is empty.
        write.set("repeatElementXPath", StringUtil.orDefault(info.get("other:cudxPath"), "/json"));
        // With null columns, the POST is sent without postdata.
        if (columns != null) {
            // Replaces the statementBuilder field with a builder for the online table.
            statementBuilder = new WpApiQueryBuilder();
            statementBuilder.setTable(DriverUtil.resolveTable(online, info.getName()));
            write.set("postdata", buildJsonBody(statementBuilder.collectColumns(columns)));
        }
        request.send(new WordpressRestHandler(), write);
        return true;
    }

    /**
     * Builds one JSON object from the given column assignments. The key name is chosen as
     * other:insertName, then other:internalname, then the lower-cased column name. Read-only and
     * pseudo columns are left out unless other:insertsupported is true or the name is Password.
     */
    public String buildJsonBody(ArrayList<ColumnExpression> columns) throws DriverException {
        JsonBuilder builder = new JsonBuilder();

        for (int i = 0; i < columns.size(); i++) {
            ColumnExpression column = columns.get(i);
            String name = column.column.getName().toLowerCase();
            String insertName = column.column.getProperty("other:insertName");
            String internalName = column.column.getProperty("other:internalname");
            boolean hidden = column.column.isReadOnly();
            boolean pseudo = StringUtil.toBoolean(column.column.getProperty("ISPSEUDOCOLUMN"), false);
            boolean insertSupported = StringUtil.toBoolean(column.column.getProperty("other:insertsupported"), false);

            if (!StringUtil.isNullOrEmpty(insertName)) {
                name = insertName;
            } else if (!StringUtil.isNullOrEmpty(internalName)) {
                name = internalName;
            }

            // A TaxonomyTerms value "tags:5" is split at the colon and added as key /JSON/tags
            // with the array [5]; a value without a colon makes parts[1] throw
            // ArrayIndexOutOfBoundsException.
            if (StringUtil.equalsIgnoreCase(name, "TaxonomyTerms")) {
                String[] parts = StringUtil.split(column.getValue(), ":");
                builder.put("/JSON/" + parts[0], '[' + parts[1] + ']', JsonType.ARRAY);
            }

            // Types the builder cannot map fall back to JsonType.STRING.
            int type = DriverUtil.toJsonType(column.getColumnInfo().getTypeName(), JsonType.STRING);
            // Password is sent even when the column is read-only or pseudo.
            if ((!hidden && !pseudo) || insertSupported || StringUtil.equalsIgnoreCase(name, "Password")) {
                name = "/JSON/" + name;
                if (type == java.sql.Types.BOOLEAN) {
                    // Boolean values are lower-cased, so TRUE is written as true.
                    builder.put(name, column.getValue().toLowerCase(), type);
                } else {
                    builder.put(name, column.getValue(), type);
                }
            }
        }

        return builder.toString();
    }

    /**
     * Sends a HEAD request with basic authentication to BaseUrl with a trailing slash and returns
     * the baseurl value of the first result row.
     */
    private String fetchBaseUrl() throws DriverException {

        PropertyBag request = context.getProperties();
        StringUtil.copyProperties(properties, request, false);
        request.set("authscheme", "basic");
        try {
            request.set("url", StringUtil.joinPath(properties.get("BaseUrl"), "/"));
        } catch (Exception ex) {
            // Failures of joinPath are wrapped, so the caller sees them as DriverException.
            throw Errors.wrap(ex);
        }

        request.set("requesttype", "HEAD");
        request.set("repeatElementXPath", "/json");
        request.set("metadatacall", "true");
        PropertyBag[] result = context.execute(new WordpressRestHandler(), request);
        return result[0].get("baseurl");
    }
}
