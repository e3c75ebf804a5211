/*
 * Implements a java.sql.Driver for WordPress URLs. A static initializer registers one instance
 * with DriverManager, and acceptsURL decides which URL prefixes the driver answers for. connect
 * removes the recognized prefix to get a settings string and normalizes and optionally validates
 * property names from both the caller's Properties and that string. It then layers defaults from a
 * PropertySchema and a list of known names, and opens a WordPressConnection either directly or
 * through WordPressConnectionPool. getPropertyInfo reports a fixed catalogue of connection
 * properties merged with settings already present in the URL; for alias-prefixed URLs it reports
 * the product schema's rows through buildPropertyInfo. The static runtimeKey field is shared by
 * every instance and supplies rtk when a connection gives none.
 */
package IxtaRio;

import cdata.jdbc.wordpress.WordPressConnection;
import cdata.jdbc.wordpress.WordPressConnectionPool;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.logging.Logger;

/**
 * validatePropertyName, which connect calls, is not declared in this class and so is inherited.
 * Every public Driver method here is stateless apart from the static productAliases and
 * runtimeKey, so one registered instance can serve all callers.
 */
public class WordPressDriver extends BaseDriver implements Driver {

    /**
     * The product registry
     */
    private final static String[] productAliases = ProductRegistry.productNames;

    static {
        // Runs once, when the class is initialized, so loading the class is enough to make
        // DriverManager aware of this driver without any explicit registration call by the
        // application.
        try {
            java.sql.DriverManager.registerDriver(new WordPressDriver());
        } catch (SQLException e) {
            // A registration failure becomes ExceptionInInitializerError, which leaves the class
            // unusable; in the JVM any later attempt to use the class fails with
            // NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }
    
    public WordPressDriver() throws SQLException {
    }

    /**
     * Returns true if the driver understands the URL
     */
    public boolean acceptsURL(String url) throws SQLException {

        // The system property is read on every call, so changing it takes effect without reloading
        // the driver. Boolean.parseBoolean returns true only for the text "true" in any case and
        // false for anything else, including the "false" default and an unset property.
        boolean cdataOnly = Boolean.parseBoolean(SettingsUtil.getSystemProperty("cdata.jdbc.useCDataPrefixOnly", "false"));

        // Null and empty URLs return false before toLowerCase, which would throw on null.
        // Returning false instead of throwing lets a caller move on to other drivers.
        if (url == null || url.isEmpty()) {
            return false;
        }

        // Prefix matching is case-insensitive: "JDBC:WordPress:URL=s" is tested as
        // "jdbc:wordpress:url=s" and accepted.
        String urlLowerCase = url.toLowerCase();

        // With the prefix-only system property off, both "jdbc:cdata:wordpress:" and
        // "jdbc:wordpress:" are accepted; with it on, only the longer one. A URL that is exactly a
        // prefix with nothing after it is still accepted here.
        if (urlLowerCase.startsWith("jdbc:cdata:wordpress:") || (!cdataOnly && urlLowerCase.startsWith("jdbc:wordpress:"))) {
            return true;
        }

        // Alias forms put a product name before the JDBC prefix: for an alias "x", both
        // "x:jdbc:wordpress:..." and "x:jdbc:cdata:wordpress:..." are accepted. This loop ignores
        // the prefix-only system property, so alias URLs are accepted whether it is on or off.
        for(int a = 1; a < productAliases.length; a++) {

            // The alias is joined as stored, while the URL has been lowercased, so an alias is
            // matched only by the lower-case spelling of its name.
            if (urlLowerCase.startsWith(productAliases[a] + ":" + "jdbc:cdata:wordpress:") 
                    || urlLowerCase.startsWith(productAliases[a] + ":" + "jdbc:wordpress:")) {
                return true;
            }
        }

        // Reached when neither a plain prefix nor any alias prefix matched.
        return false;
    }

    /**
     * Builds a new list on every call, so each caller owns its copy. Every entry is already in
     * normalized form: lower case, with no spaces or underscores, matching how connect normalizes
     * keys. "serialization.format" keeps its dot because normalization strips only spaces and
     * underscores, so a caller must spell it with the dot. connect uses the list twice: to widen
     * the set of accepted names, and to copy any of these names from the caller's Properties into
     * the driver settings without a default.
     */
    private static ArrayList<String> getKnownPropertyNames() {
        ArrayList<String> list = new ArrayList<String>();
        list.add("allownormalizebitasbool");
        list.add("allowreadonlycolumnsinupdate");
        list.add("appendzerosuffixtodecimal");
        list.add("booleanasbit");
        list.add("booleancolumnsize");
        list.add("cachecommandtimeout");
        list.add("cachedbhaspoolingenabled");
        list.add("cacheoptions");
        list.add("cacheschema");
        list.add("cachestatusconnection");
        list.add("cachestatusprovider");
        list.add("cachetransactionsize");
        list.add("charset");
        list.add("checkpromptmode");
        list.add("class");
        list.add("clientculture");
        list.add("connecttimeout");
        list.add("contentbidiformatstr");
        list.add("convertdatetimetogmt");
        list.add("culture");
        list.add("customizeddefaultcatalogname");
        list.add("customizeddefaultschemaname");
        list.add("customizedlog");
        list.add("database");
        list.add("datestringformat");
        list.add("datetimestringformat");
        list.add("dbtable");
        list.add("decimalroundingmode");
        list.add("defaultbinarysize");
        list.add("defaultcolumnsize");
        list.add("defaultdecimalprecision");
        list.add("defaultdecimalscale");
        list.add("defaultlongvarcharcolumnsize");
        list.add("defaulttimestampscale");
        list.add("disabletelemetry");
        list.add("driver");
        list.add("driverconfigonly");
        list.add("emptydatevalue");
        list.add("enabledscripttypes");
        list.add("enableexecspschemaonlyquery");
        list.add("enableloosecriteriaevaluation");
        list.add("enablemultipesyncs");
        list.add("enablepowerbicriteriamodifier");
        list.add("encalgo");
        list.add("enciv");
        list.add("enckey");
        list.add("enckeylen");
        list.add("excludeembeddedschemas");
        list.add("executestoredprocforschema");
        list.add("fetchsize");
        list.add("hideconnectionstringinlog");
        list.add("hidecustomerdatainexceptions");
        list.add("hideproperties");
        list.add("httpversion");
        list.add("identifierquotestring");
        list.add("ignoretypeerrors");
        list.add("ignoretypes");
        list.add("includespresultcolumns");
        list.add("includesynonyms");
        list.add("invariantdecimalstring");
        list.add("jar");
        list.add("javatruststorepassword");
        list.add("javatruststorepath");
        list.add("javatruststoreprovider");
        list.add("javatruststoretype");
        list.add("jdbcdriverclassname");
        list.add("jdbcurl");
        list.add("logprefix");
        list.add("maxbinarysize");
        list.add("maxkeycolumnsize");
        list.add("maxprecision");
        list.add("maxthreads");
        list.add("metadatabidiformatstr");
        list.add("metadatasources");
        list.add("minimumdatetime");
        list.add("oauthencryptkey");
        list.add("oauthgranttype");
        list.add("oauthrefreshcontext");
        list.add("odadriverclass");
        list.add("odajndiname");
        list.add("odapassword");
        list.add("odapropertyconfigid");
        list.add("odaurl");
        list.add("odauser");
        list.add("oemkey");
        list.add("platformsslvalidatormode");
        list.add("pli");
        list.add("preferreddateformats");
        list.add("preferredtimeformats");
        list.add("preloaddatalocation");
        list.add("prompt");
        list.add("providerpermissions");
        list.add("pwd");
        list.add("query");
        list.add("querycache");
        list.add("queryenginemode");
        list.add("refreshmetadataonschemadiscovery");
        list.add("remarksreporting");
        list.add("replaceinvaliddateswithnull");
        list.add("replaceinvalidvalueswithnull");
        list.add("replicateignoredeletederrors");
        list.add("replicateinterval");
        list.add("replicatestartdate");
        list.add("reportmetadataexceptions");
        list.add("returncatalog");
        list.add("returnschema");
        list.add("returnviewsastables");
        list.add("schemacacheduration");
        list.add("selectmethod");
        list.add("serialization.format");
        list.add("setbigstringtryclob");
        list.add("sqldbmsname");
        list.add("sslcert");
        list.add("ssopassword");
        list.add("ssoprovider");
        list.add("ssouser");
        list.add("supportaccesslinkedmode");
        list.add("supportenhancedsql");
        list.add("supportnativedatatype");
        list.add("supportscatalogsintabledefinitions");
        list.add("supportsschemasintabledefinitions");
        list.add("testpooledconnection");
        list.add("throwskeynotfound");
        list.add("timestringformat");
        list.add("tokenstorecontext");
        list.add("transactionasbatch");
        list.add("uid");
        list.add("usecacheinaccesslinkedmode");
        list.add("usecolumnlabelascolumnname");
        list.add("useinternalsecurityapi");
        list.add("useplatformsslvalidator");
        list.add("useragent");
        list.add("userid");
        list.add("username");
        list.add("userviewsschemaname");
        list.add("usesso");
        list.add("validatestoredprocedureparameters");
        list.add("webservertimeout");
        return list;
    }
    
    /**
     * The field is static and public, so a single value is shared by every driver instance and
     * thread and can be assigned by any code before connect runs. connect reads it on each call
     * and copies it into the rtk setting only when neither the Properties nor the URL string
     * supplied a non-empty rtk.
     */
    public static String runtimeKey;
   
    /**
     * Returns a Connection to the given URL
     */
    public Connection connect(String url, Properties info) throws SQLException {

        // Returning null for a URL this driver does not handle follows the Driver.connect
        // contract. This lets DriverManager offer the URL to the next registered driver.
        if (!acceptsURL(url)) {
            return null;
        }

        // The accepted-name set is rebuilt on every connect call. It holds the names
        // getPropertyInfo reports plus further names from getKnownPropertyNames. All entries must
        // be in normalized form, because every key checked against the set has first had its
        // spaces, underscores and upper case removed.
        HashSet<String> validConnectionProperties = new HashSet<String>();
        validConnectionProperties.add("apibaseurl");
        validConnectionProperties.add("authscheme");
        validConnectionProperties.add("autocache");
        validConnectionProperties.add("batchsize");
        validConnectionProperties.add("browsableschemas");
        validConnectionProperties.add("cacheconnection");
        validConnectionProperties.add("cachedriver");
        validConnectionProperties.add("cachelocation");
        validConnectionProperties.add("cachemetadata");
        validConnectionProperties.add("cachetolerance");
        validConnectionProperties.add("callbackurl");
        validConnectionProperties.add("connectionlifetime");
        validConnectionProperties.add("connectonopen");
        validConnectionProperties.add("firewallpassword");
        validConnectionProperties.add("firewallport");
        validConnectionProperties.add("firewallserver");
        validConnectionProperties.add("firewalltype");
        validConnectionProperties.add("firewalluser");
        validConnectionProperties.add("initiateoauth");
        validConnectionProperties.add("location");
        validConnectionProperties.add("logfile");
        validConnectionProperties.add("logmodules");
        validConnectionProperties.add("maxlogfilecount");
        validConnectionProperties.add("maxlogfilesize");
        validConnectionProperties.add("maxrows");
        validConnectionProperties.add("oauthaccesstoken");
        validConnectionProperties.add("oauthclientid");
        validConnectionProperties.add("oauthclientsecret");
        validConnectionProperties.add("oauthexpiresin");
        validConnectionProperties.add("oauthrefreshtoken");
        validConnectionProperties.add("oauthsettingslocation");
        validConnectionProperties.add("oauthtokentimestamp");
        validConnectionProperties.add("oauthverifier");
        validConnectionProperties.add("offline");
        validConnectionProperties.add("other");
        validConnectionProperties.add("password");
        validConnectionProperties.add("poolidletimeout");
        validConnectionProperties.add("poolmaxsize");
        validConnectionProperties.add("poolminsize");
        validConnectionProperties.add("poolwaittime");
        validConnectionProperties.add("proxyauthscheme");
        validConnectionProperties.add("proxyautodetect");
        validConnectionProperties.add("proxyexceptions");
        validConnectionProperties.add("proxypassword");
        validConnectionProperties.add("proxyport");
        validConnectionProperties.add("proxyserver");
        validConnectionProperties.add("proxyssltype");
        validConnectionProperties.add("proxyuser");
        validConnectionProperties.add("pseudocolumns");
        validConnectionProperties.add("readonly");
        validConnectionProperties.add("rtk");
        validConnectionProperties.add("schema");
        validConnectionProperties.add("scope");
        validConnectionProperties.add("sslservercert");
        validConnectionProperties.add("ssoexchangeurl");
        validConnectionProperties.add("ssologinurl");
        validConnectionProperties.add("ssoproperties");
        validConnectionProperties.add("tables");
        validConnectionProperties.add("timeout");
        validConnectionProperties.add("url");
        validConnectionProperties.add("useconnectionpooling");
        validConnectionProperties.add("user");
        validConnectionProperties.add("userdefinedviews");
        validConnectionProperties.add("verbosity");
        validConnectionProperties.add("views");
        // The list is kept in a local because it is needed again after the schema loop. That later
        // loop copies these names even when the schema has no row for them.
        ArrayList<String> knownProperties = getKnownPropertyNames();
        for(int a = 0; a < knownProperties.size(); a++) {
            validConnectionProperties.add(knownProperties.get(a));
        }

        // urlSchema stays null unless an alias prefix matched. That null later decides two things:
        // whether caller Properties are copied wholesale, and whether schema rows not marked
        // common are used.
        PropertySchema urlSchema = null;
        // connectionID ends up as the URL text after the recognized prefix and is later resolved
        // into the connection string. For example, "jdbc:wordpress:URL=s;User=u" gives
        // "URL=s;User=u".
        String connectionID = "";
        boolean configOnly = false;
        // The config: form must be tested before the general "jdbc:cdata:wordpress:" branch,
        // because its URL also starts with that prefix; in the other order the remainder would be
        // "config:...". This branch sets configOnly, which later adds driverconfigonly=true. The
        // test is case-insensitive, but substring cuts by the prefix length, so the remainder
        // keeps its original case.
        if (url.toLowerCase().startsWith("jdbc:cdata:wordpress:config:")) {
            connectionID = url.substring("jdbc:cdata:wordpress:config:".length());
            configOnly = true;
        } else if (url.toLowerCase().startsWith("jdbc:cdata:wordpress:") && url.length() > "jdbc:cdata:wordpress:".length()) {
            connectionID = url.substring("jdbc:cdata:wordpress:".length());
        } else if (url.toLowerCase().startsWith("jdbc:wordpress:") && url.length() > "jdbc:wordpress:".length()) {
            // The short "jdbc:wordpress:" form is not limited by the prefix-only system property
            // here; a URL that acceptsURL let through is parsed the same way in either setting.
            connectionID = url.substring("jdbc:wordpress:".length());
        } else {
            String urlLowerCase = url.toLowerCase();
            // Aliases are tried in array order and the first match wins. For each alias the
            // jdbc:wordpress form is tested before the jdbc:cdata:wordpress form.
            for(int a = 1; a < productAliases.length; a++) {
                String urlA = productAliases[a] + ":" + "jdbc:wordpress:";
                String urlB = productAliases[a] + ":" + "jdbc:cdata:wordpress:";
                if (urlLowerCase.startsWith(urlA)) {
                    // The remainder starts after the full alias prefix. For example,
                    // "x:jdbc:wordpress:URL=s" with alias "x" gives "URL=s".
                    connectionID = url.substring(urlA.length());
                    // Loading the alias's PropertySchema here makes later steps copy every caller
                    // property and every schema row, not only the common ones.
                    urlSchema = ProductRegistry.getPropertySchema(productAliases[a]);
                    break;
                } else if (urlLowerCase.startsWith(urlB)) {
                    connectionID = url.substring(urlB.length());
                    urlSchema = ProductRegistry.getPropertySchema(productAliases[a]);
                    break;
                }
            }
        }

        // A remainder that begins with "novalidation:" turns off name validation for both the
        // Properties and the connection string. Unlike the prefixes, this marker is
        // case-sensitive. The marker is removed before the remainder is resolved, so
        // "jdbc:wordpress:novalidation:URL=s" leaves "URL=s" with validation off. It can also
        // follow config:, as in "jdbc:cdata:wordpress:config:novalidation:...".
        boolean validationRequired = true;
        if (connectionID.startsWith("novalidation:")) {
            validationRequired = false;
            connectionID = connectionID.substring("novalidation:".length());
        }

        // props holds the caller's Properties under normalized keys, driverSettings is what the
        // connection is built from, and ssoProperties collects every normalized key from both the
        // Properties and the URL string for createConnectionSettings. All three are Hashtables,
        // which accept no null keys or values, the same rule Properties follows.
        Properties props = new Properties();
        Hashtable<String, Object> driverSettings = new Hashtable<String, Object>();
        Hashtable<String, Object> ssoProperties = new Hashtable<String, Object>();

        // Caller Properties and schema defaults are merged only when ConnectionManager's lookup
        // for this remainder returns null. Otherwise props, driverSettings and ssoProperties start
        // empty and are filled only from the parsed connection string, and initialize later
        // receives an empty props.
        if (ConnectionManager.getInstance().lookup(connectionID) == null) {
            // Keys are cast to String. A Properties object holding a non-String key fails here
            // with ClassCastException, which is outside the try block below and so is not
            // converted to a SQLException.
            for (Iterator<Object> iter = info.keySet().iterator(); iter.hasNext(); ) {
                String key = (String)iter.next();
                // Spaces are removed and the key is lower-cased; underscores are then removed
                // unless the key starts with "_persist_". For example, "OAuth Client_Id" becomes
                // "oauthclientid", while "_persist_token" keeps its underscores and is never
                // validated.
                String propertyName = key.replace(" ", "").toLowerCase();
                if (!propertyName.startsWith("_persist_")) {
                    propertyName = propertyName.replace("_", "");
                    // Validation runs on the normalized name, so "Auth Scheme" and "AUTH_SCHEME"
                    // are both checked as "authscheme"; a rejected name ends connect before any
                    // connection is opened.
                    if (validationRequired)
                        validatePropertyName(validConnectionProperties, propertyName.toLowerCase());
                }
                // props keeps the caller's value object unchanged, so InputStream values reach
                // copyProperty intact. If two keys normalize to the same name, such as "User Name"
                // and "username", the one iterated last overwrites the other, and Hashtable
                // iteration order is unspecified.
                props.put(propertyName, info.get(key));
                ssoProperties.put(propertyName, info.get(key));
                // With an alias prefix, every caller property is copied into driverSettings,
                // including names the schema has no row for. Without one, only schema and known
                // names get through, via copyProperty.
                if (urlSchema != null) {
                    putPropertyValue(driverSettings, propertyName, props.get(propertyName));
                }
            }

            // Without an alias, the generic "jdbc" schema is used instead and only its rows marked
            // common are copied.
            boolean userSpecifiedProduct = true;
            if (urlSchema == null) {
                userSpecifiedProduct = false;
                urlSchema = ProductRegistry.getPropertySchema("jdbc");
            }
            if (urlSchema != null) {
                // Each row is consumed once in this pass. Rows are visited in schema order, and a
                // later row naming the same key would overwrite an earlier one in driverSettings.
                while(urlSchema.next()) {
                    // Without an explicit product only the common properties are copied
                    if (userSpecifiedProduct | urlSchema.isCommon()) {
                        // Column 0 names the property and serves both as the settings key
                        // (lower-cased) and as the props lookup; column 3 is the default. For
                        // example, a common row named "Timeout" with default "60" stores
                        // timeout=60 unless the caller passed timeout, in which case the caller's
                        // value is stored.
                        copyProperty(driverSettings, urlSchema.getString(0), props, urlSchema.getString(0).toLowerCase(), urlSchema.getString(3));
                    }
                }
            } else {
                // Reached only when even the "jdbc" schema lookup returns null. This SQLException
                // is thrown before the try block, so it reaches the caller as is, not through
                // ConnectionHelper.toSQLException.
                throw new SQLException("No property definitions found for product: " + "jdbc");
            }

            // Known names are copied with a null default, so they enter driverSettings only when
            // the caller set them. For a name the schema also listed, the value written is the
            // same, because both loops read props; a schema default set earlier stays in place
            // when the caller gave nothing.
            for(int a = 0; a < knownProperties.size(); a++) {
                copyProperty(driverSettings, knownProperties.get(a), props, knownProperties.get(a).toLowerCase(), null);
            }
        }

        try {
            
            // Everything from here on is inside the try block, so a failure while resolving,
            // parsing or opening reaches the caller through ConnectionHelper.toSQLException.
            String connectionString = ConnectionHelper.resolveConnectionString(connectionID);
            Hashtable<String, String> ht = PropertyParser.parseProperties(connectionString);
            // Parsed keys go through the same normalization and validation as the Properties keys.
            Enumeration<String> e = ht.keys();
            while(e.hasMoreElements()){
                String key = e.nextElement();
                // Only values from the connection string are trimmed, so a parsed value " OAuth "
                // is stored as "OAuth". Properties values keep any surrounding spaces.
                String normalizedValue = ht.get(key).trim();
                String strippedKey = key.replace(" ", "").toLowerCase();
                if (!strippedKey.startsWith("_persist_")) {
                    strippedKey = strippedKey.replace("_", "");
                    if (validationRequired)
                        validatePropertyName(validConnectionProperties, strippedKey.toLowerCase());
                }
                // put replaces any entry with the same normalized key from the Properties or the
                // schema, which makes the URL string the highest-priority source. For example,
                // Properties user=a together with URL text "User=b" ends with user=b.
                driverSettings.put(strippedKey, normalizedValue);
                // ssoProperties receives the same override, so it always carries the URL string's
                // value for a key both sources name.
                ssoProperties.put(strippedKey, normalizedValue);
            }

            // The static runtimeKey fills rtk only when no source gave one or the given value is
            // empty after toString. A non-empty rtk from the caller or the URL therefore always
            // wins.
            if (runtimeKey != null && (driverSettings.get("rtk") == null || driverSettings.get("rtk").toString().isEmpty())) {
                driverSettings.put("rtk", runtimeKey);
            }

            if (configOnly) {
                // The key is written in lower case, the same form as normalized keys, so it
                // replaces any driverconfigonly value the caller or URL supplied with "true".
                driverSettings.put("DriverConfigOnly".toLowerCase(), "true");
            }

            // The connection is built inside a Callable so the same steps serve both the direct
            // path and the pooled path. The lambda captures driverSettings, ssoProperties, props
            // and url, so these must be complete before it can run; nothing changes them after
            // this point.
            Callable<Connection> open = () -> {
                // A new ConnectionSettings is created on every invocation, from the "JDBC Driver"
                // label, the resolved connection string and both setting maps.
                ConnectionSettings connectionSettings = ConnectionManager.getInstance().createConnectionSettings("JDBC Driver", connectionString, driverSettings, ssoProperties);
                WordPressConnection conn = new WordPressConnection(connectionSettings);
                // The cast requires the object from ConnectionHelper.getInitializer to be a
                // ConnectionInitializer; any other type raises ClassCastException, which the catch
                // below converts.
                ConnectionInitializer connInitializer = (ConnectionInitializer) ConnectionHelper.getInitializer(conn);
                // initialize receives this driver and the normalized caller Properties, not
                // driverSettings. It runs before setUrl, which records the original URL including
                // any alias or novalidation: text.
                connInitializer.initialize(this, props);
                connInitializer.setUrl(url);
                // Returning the concrete WordPressConnection lets the pool and the direct path
                // hand back the same object type.
                return(conn);
            };
            // With UseConnectionPooling, the pool of these settings opens a connection only when none is idle.
            if (SettingsUtil.toBoolean(String.valueOf(driverSettings.get("useconnectionpooling")), false))
                return WordPressConnectionPool.get(driverSettings).getConnection(open);
            // Reached when pooling is off, so every connect call opens a new connection. When
            // useconnectionpooling is absent, String.valueOf passes the text "null" to
            // SettingsUtil.toBoolean, whose fallback argument is false.
            return open.call();

        } catch (Exception e) {
            // Every Exception from this block, checked or not, including any thrown inside open,
            // is handed to ConnectionHelper.toSQLException and the result is thrown, so connect
            // declares only SQLException.
            throw ConnectionHelper.toSQLException(e);
        }

    }
    
    /**
    * Returns the major version number of the driver
    */
    public int getMajorVersion() {
        // The version numbers are fixed literals returned on every call.
        return(26);
    }

    /**
    * Returns the minor version number of the driver
    */
    public int getMinorVersion() {
        return(0);
    }

    /**
     * A mutable holder for one row of getPropertyInfo's result. Its fields are public and
     * non-final because an entry parsed from the connection string starts with only a name and a
     * value, and later has its name, description, required flag and choices overwritten. As an
     * inner class, each instance is tied to the driver object that created it.
     */
    class ConnectionProperty {
        public ConnectionProperty(String name, String value, boolean required, String description, String[] choices) {
            this.name = name;
            this.value = value;
            this.required = required;
            this.description = description;
            this.choices = choices;

        }

        /**
         * name starts as the raw key from the connection string, for example "auth scheme". It
         * becomes the canonical display name, such as "AuthScheme", once a catalogue block matches
         * it.
         */
        public String name;
        public String value;
        public boolean required;
        public String description;
        /**
         * Null means there is no fixed list. getPropertyInfo turns any one-element split result
         * into null, and buildPropertyInfo does the same for any choices value without a comma.
         */
        public String[] choices;
    }

    /**
    * Returns a DriverPropertyInfo[] for the given URL and Properties combination.
    * This information includes the connection properties supported by the driver and valid values for these properties,
    * if they are restricted to a list.
    */
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {

        // A null info is replaced by an empty Properties so the info.getProperty calls below
        // return their defaults instead of throwing.
        if (info == null) {
            info = new Properties();
        }

        String connectionID = "";
        if (url.toLowerCase().startsWith("jdbc:cdata:wordpress:") && url.length() > "jdbc:cdata:wordpress:".length()) {
            connectionID = url.substring("jdbc:cdata:wordpress:".length());
        } else if (url.toLowerCase().startsWith("jdbc:wordpress:") && url.length() > "jdbc:wordpress:".length()) {
            connectionID = url.substring("jdbc:wordpress:".length());
        } else {
            String urlLowerCase = url.toLowerCase();
            // For an alias URL the answer comes only from that product's schema rows via
            // buildPropertyInfo. Neither info nor any settings written in the URL are consulted.
            for(int a = 1; a < productAliases.length; a++) {
                if (urlLowerCase.startsWith(productAliases[a] + ":" + "jdbc:wordpress:")
                    || urlLowerCase.startsWith(productAliases[a] +  ":" + "jdbc:cdata:wordpress:")) {
                    return buildPropertyInfo(ProductRegistry.getPropertySchema(productAliases[a]));
                }
            }
        }

        // As in connect, the novalidation: marker is no part of the connection ID.
        if (connectionID.startsWith("novalidation:")) connectionID = connectionID.substring("novalidation:".length());
        // The connection string is parsed only when the URL starts with one of these two prefixes
        // in exactly this lower-case spelling. Otherwise existingSettings stays empty and every
        // entry reports its info value or default.
        Hashtable<String, String> existingSettings = new Hashtable<String, String>();
        if (url != null && (url.startsWith("jdbc:wordpress:") || url.startsWith("jdbc:cdata:wordpress:"))) {
            try {
                // A remainder that cannot be resolved or parsed makes getPropertyInfo throw a
                // SQLException rather than return default values.
                String connectionString = ConnectionHelper.resolveConnectionString(connectionID);
                existingSettings = PropertyParser.parseProperties(connectionString);
            } catch (Exception e) {
                throw ConnectionHelper.toSQLException(e);
            }
        }

        Hashtable<String, ConnectionProperty> existingProperties = new Hashtable<String, ConnectionProperty>();
        // Each parsed setting becomes an entry holding its trimmed value with no description or
        // choices yet; the catalogue blocks below fill those in when they find a matching key.
        Enumeration<String> i = existingSettings.keys();
        while (i.hasMoreElements()) {
            String key = i.nextElement();
            String normalizedValue = existingSettings.get(key).trim();
            ConnectionProperty prop = new ConnectionProperty(key, normalizedValue, false, null, null);
            // Keys are stored with spaces removed and lowercased, as the lookups below name them.
            existingProperties.put(key.replace(" ", "").toLowerCase(), prop);
        }

        // entries keeps insertion order, which becomes the order of the returned array. The shared
        // locals below are reassigned for each property, and each block follows the same steps:
        // take the value from info under the lower-case key or a literal default, set the
        // description, choices and required flag, then reuse the parsed entry if the URL already
        // named that property.
        List<ConnectionProperty> entries = new ArrayList<ConnectionProperty>();
        String name;
        String lowerName;
        String value;
        String description;
        boolean required;
        String [] choices;
        ConnectionProperty prop;

        // info is read with the lower-case key only, so a caller who put "AuthScheme" with
        // capitals into Properties sees the default "Basic" reported. getProperty also falls back
        // to the default when the stored value is not a String.
        name = "AuthScheme";
        value = info.getProperty("authscheme", "Basic").toString();
        description = "Specifies the authentication scheme to use when connecting to WordPress or WordPressOnline.";
        choices = "Basic,OAuth,OAuthClient,OKTA,PingFederate,AzureAD,OAuthPassword".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        // When the URL already set this property, its value from the connection string wins over
        // info and the default, and only the metadata fields are replaced. For example, "auth
        // scheme=OAuth" in the URL yields an entry named AuthScheme with value OAuth and the seven
        // listed choices.
        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            // A one-element split means there is no fixed list, so choices becomes null. Here the
            // split gives seven elements, so the array is kept.
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            // A new entry takes the value chosen from info or the literal default.
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        // The entry is added in both branches, so each catalogue block contributes exactly one row
        // whether or not the URL named it.
        entries.add(prop);
        // URL is marked required and its default is empty, so an empty value is reported when
        // neither info nor the connection string supplies one.
        name = "URL";
        value = info.getProperty("url", "").toString();
        description = "The URL of your WordPress site. For WordPress schema, the URL is the base URL for the site for wordpress. For WordPressOnline schema URL is the Rest API BaseURL for the wordpress site, sample URL will be yoursite.example.";
        // Splitting the empty string on commas yields one empty element, so this length-1 array
        // becomes null choices. The same idiom marks every free-text property below.
        choices = "".split(",");
        required = Boolean.TRUE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        // Schema is required, defaults to WordPress, and has a two-value list, so its choices pass
        // the length check and are reported.
        name = "Schema";
        value = info.getProperty("schema", "WordPress").toString();
        description = "The Schema for the WordPress.";
        choices = "WordPressOnline,WordPress".split(",");
        required = Boolean.TRUE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        // Defaults to a fixed public API base and is optional, so callers that never set it see
        // that base as the reported value.
        name = "APIBaseURL";
        value = info.getProperty("apibaseurl", "https://public-api.wordpress.com").toString();
        description = "The base of the WordPress.com REST API that the WordPressOnline schema calls.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        // User is marked required. Its reported name later gets a trailing space when the result
        // array is built.
        name = "User";
        value = info.getProperty("user", "").toString();
        description = "Specifies the authenticating user's user ID.";
        choices = "".split(",");
        required = Boolean.TRUE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        // Password is marked required and, like User, is reported under a name with a trailing
        // space.
        name = "Password";
        value = info.getProperty("password", "").toString();
        description = "Specifies the authenticating user's password.";
        choices = "".split(",");
        required = Boolean.TRUE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        // The SSO login URL is optional with an empty default; it is reported as free text with no
        // choices.
        name = "SSOLoginURL";
        value = info.getProperty("ssologinurl", "").toString();
        description = "The identity provider's login URL.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        // SSOProperties is a single free-text entry; the semicolon-separated list it describes is
        // not split here, so it is reported as one string.
        name = "SSOProperties";
        value = info.getProperty("ssoproperties", "").toString();
        description = "Additional properties required to connect to the identity provider, formatted as a semicolon-separated list.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "SSOExchangeURL";
        value = info.getProperty("ssoexchangeurl", "").toString();
        description = "The URL used for consuming the SAML response and exchanging it for service specific credentials.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        // Defaults to OFF, and the three-value list OFF, REFRESH, GETANDREFRESH is kept as
        // choices.
        name = "InitiateOAuth";
        value = info.getProperty("initiateoauth", "OFF").toString();
        description = "Specifies the process for obtaining or refreshing the OAuth access token, which maintains user access while an authenticated, authorized user is working.";
        choices = "OFF,REFRESH,GETANDREFRESH".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "OAuthClientId";
        value = info.getProperty("oauthclientid", "").toString();
        description = "Specifies the client ID (also known as the consumer key) assigned to your custom OAuth application. This ID is required to identify the application to the OAuth authorization server during authentication.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "OAuthClientSecret";
        value = info.getProperty("oauthclientsecret", "").toString();
        description = "Specifies the client secret assigned to your custom OAuth application. This confidential value is used to authenticate the application to the OAuth authorization server. (Custom OAuth applications only.).";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        // OAuthAccessToken is marked required even though AuthScheme defaults to Basic; the flag
        // is fixed and does not depend on the chosen scheme.
        name = "OAuthAccessToken";
        value = info.getProperty("oauthaccesstoken", "").toString();
        description = "Specifies the OAuth access token used to authenticate requests to the data source. This token is issued by the authorization server after a successful OAuth exchange.";
        choices = "".split(",");
        required = Boolean.TRUE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "OAuthSettingsLocation";
        // The default contains %APPDATA% as literal text; nothing in this method expands
        // environment variables, so the text is reported as written.
        value = info.getProperty("oauthsettingslocation", "%APPDATA%\\CData\\Wordpress Data Provider\\OAuthSettings.txt").toString();
        description = "Specifies the location of the settings file where OAuth values are saved.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "CallbackURL";
        value = info.getProperty("callbackurl", "").toString();
        description = "Identifies the URL users return to after authenticating to WordPress via OAuth (Custom OAuth applications only).";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "Scope";
        value = info.getProperty("scope", "").toString();
        description = "Specifies the scope of the authenticating user's access to the application, to ensure they get appropriate access to data.  If a custom OAuth application is needed, this is generally specified at the time the application is created.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "OAuthVerifier";
        value = info.getProperty("oauthverifier", "").toString();
        description = "Specifies a verifier code returned from the OAuthAuthorizationURL . Used when authenticating to OAuth on a headless server, where a browser can't be launched. Requires both OAuthSettingsLocation and OAuthVerifier to be set.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "OAuthRefreshToken";
        value = info.getProperty("oauthrefreshtoken", "").toString();
        description = "Specifies the OAuth refresh token used to request a new access token after the original has expired.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "OAuthExpiresIn";
        value = info.getProperty("oauthexpiresin", "").toString();
        description = "Specifies the duration in seconds, of an OAuth Access Token's lifetime. The token can be reissued to keep access alive as long as the user keeps working.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "OAuthTokenTimestamp";
        value = info.getProperty("oauthtokentimestamp", "").toString();
        description = "Displays a Unix epoch timestamp in milliseconds that shows how long ago the current access token was created.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "SSLServerCert";
        value = info.getProperty("sslservercert", "").toString();
        description = "Specifies the certificate to be accepted from the server when connecting using TLS/SSL.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        // Defaults to NONE and reports four choices: NONE, TUNNEL, SOCKS4 and SOCKS5.
        name = "FirewallType";
        value = info.getProperty("firewalltype", "NONE").toString();
        description = "Specifies the protocol the provider uses to tunnel traffic through a proxy-based firewall.";
        choices = "NONE,TUNNEL,SOCKS4,SOCKS5".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "FirewallServer";
        value = info.getProperty("firewallserver", "").toString();
        description = "Identifies the IP address, DNS name, or host name of a proxy used to traverse a firewall and relay user queries to network resources.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "FirewallPort";
        // Numeric defaults such as this port's "0" are kept as Strings, because
        // DriverPropertyInfo.value is a String.
        value = info.getProperty("firewallport", "0").toString();
        description = "Specifies the TCP port to be used for a proxy-based firewall.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "FirewallUser";
        value = info.getProperty("firewalluser", "").toString();
        description = "Identifies the user ID of the account authenticating to a proxy-based firewall.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "FirewallPassword";
        value = info.getProperty("firewallpassword", "").toString();
        description = "Specifies the password of the user account authenticating to a proxy-based firewall.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "ProxyAutoDetect";
        value = info.getProperty("proxyautodetect", "False").toString();
        description = "Specifies whether the provider checks your system proxy settings for existing proxy server configurations, rather than using a manually specified proxy server.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "ProxyServer";
        value = info.getProperty("proxyserver", "").toString();
        description = "Identifies the hostname or IP address of the proxy server through which you want to route HTTP traffic.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "ProxyPort";
        // The proxy port defaults to "80", unlike the firewall port's "0".
        value = info.getProperty("proxyport", "80").toString();
        description = "Identifies the TCP port on your specified proxy server that has been reserved for routing HTTP traffic to and from the client.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "ProxyAuthScheme";
        // Defaults to BASIC with a five-value list, so its choices are reported.
        value = info.getProperty("proxyauthscheme", "BASIC").toString();
        description = "Specifies the authentication method the provider uses when authenticating to the proxy server specified in the ProxyServer connection property.";
        choices = "BASIC,DIGEST,NONE,NEGOTIATE,NTLM".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "ProxyUser";
        value = info.getProperty("proxyuser", "").toString();
        description = "Provides the username of a user account registered with the proxy server specified in the ProxyServer connection property.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "ProxyPassword";
        value = info.getProperty("proxypassword", "").toString();
        description = "Specifies the password of the user specified in the ProxyUser connection property.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "ProxySSLType";
        // Defaults to AUTO with the four values AUTO, ALWAYS, NEVER and TUNNEL as choices.
        value = info.getProperty("proxyssltype", "AUTO").toString();
        description = "Specifies the SSL type to use when connecting to the proxy server specified in the ProxyServer connection property.";
        choices = "AUTO,ALWAYS,NEVER,TUNNEL".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "ProxyExceptions";
        value = info.getProperty("proxyexceptions", "").toString();
        description = "Specifies a semicolon-separated list of destination hostnames or IPs that are exempt from connecting through the proxy server set in the ProxyServer connection property.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "Logfile";
        value = info.getProperty("logfile", "").toString();
        description = "Specifies the file path to the log file where the provider records its activities, such as authentication, query execution, and connection details.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "Verbosity";
        // Verbosity is reported as free text with default "1"; no choices list limits the values
        // here.
        value = info.getProperty("verbosity", "1").toString();
        description = "Specifies the verbosity level of the log file, which controls the amount of detail logged. Supported values range from 1 to 5.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "LogModules";
        value = info.getProperty("logmodules", "").toString();
        description = "Specifies the core modules to include in the log file. Use a semicolon-separated list of module names. By default, all modules are logged.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "MaxLogFileSize";
        // The default "100MB" is reported as text; no unit parsing happens in this method.
        value = info.getProperty("maxlogfilesize", "100MB").toString();
        description = "Specifies the maximum size of a single log file in bytes. For example, '10 MB'. When the file reaches the limit, the provider creates a new log file with the date and time appended to the name.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "MaxLogFileCount";
        // MaxLogFileCount and MaxRows both report "-1" as their default text.
        value = info.getProperty("maxlogfilecount", "-1").toString();
        description = "Specifies the maximum number of log files the provider retains. When the limit is reached, the oldest log file is deleted to make space for a new one.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "Location";
        // As with the other path defaults, %APPDATA% stays literal text in the reported value.
        value = info.getProperty("location", "%APPDATA%\\CData\\Wordpress Data Provider\\Schema").toString();
        description = "Specifies the location of a directory containing schema files that define tables, views, and stored procedures. Depending on your service's requirements, this may be expressed as either an absolute path or a relative path.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "BrowsableSchemas";
        value = info.getProperty("browsableschemas", "").toString();
        description = "Optional setting that restricts the schemas reported to a subset of all available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC .";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "Tables";
        value = info.getProperty("tables", "").toString();
        description = "Optional setting that restricts the tables reported to a subset of all available tables. For example, Tables=TableA,TableB,TableC .";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "Views";
        value = info.getProperty("views", "").toString();
        description = "Optional setting that restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC .";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "AutoCache";
        // The boolean-style properties here report "False" or "false" as text with null choices,
        // because their choices string is empty.
        value = info.getProperty("autocache", "False").toString();
        description = "Specifies whether the content of tables targeted by SELECT queries is automatically cached to the specified cache database.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "CacheDriver";
        value = info.getProperty("cachedriver", "").toString();
        description = "The driver class of a JDBC driver. The specified driver is used to connect to the target database for all caching operations.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "CacheConnection";
        value = info.getProperty("cacheconnection", "").toString();
        description = "Specifies the connection string for the specified cache database.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "CacheLocation";
        value = info.getProperty("cachelocation", "%APPDATA%\\CData\\Wordpress Data Provider").toString();
        description = "Specifies the path to the cache when caching to a file.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "CacheTolerance";
        // CacheTolerance reports the default "600" as plain text.
        value = info.getProperty("cachetolerance", "600").toString();
        description = "Notes the tolerance, in seconds, for stale data in the specified cache database. Requires AutoCache to be set to True.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "Offline";
        value = info.getProperty("offline", "False").toString();
        description = "Gets the data from the specified cache database instead of live WordPress data.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "CacheMetadata";
        value = info.getProperty("cachemetadata", "False").toString();
        description = "Determines whether the provider caches table metadata to a file-based cache database.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "BatchSize";
        value = info.getProperty("batchsize", "0").toString();
        description = "Specifies the maximum number of rows included in each batch submitted during batch operations.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "ConnectionLifeTime";
        value = info.getProperty("connectionlifetime", "0").toString();
        description = "Specifies the maximum lifetime of a connection in seconds. When the specified time elapses, the provider closes the connection.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "ConnectOnOpen";
        value = info.getProperty("connectonopen", "False").toString();
        description = "Specifies whether the provider establishes a connection to WordPress immediately upon opening the connection. Set ConnectOnOpen to True if immediate connectivity verification is necessary.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "MaxRows";
        value = info.getProperty("maxrows", "-1").toString();
        description = "Specifies the maximum number of rows returned for queries that do not include either aggregation or GROUP BY.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "Other";
        value = info.getProperty("other", "").toString();
        description = "Specifies advanced connection properties for specialized scenarios. Use this property only under the guidance of our Support team to address specific issues.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "PoolIdleTimeout";
        // The pool defaults reported here (60, 100, 1 and 60) are only what getPropertyInfo shows.
        // connect takes its defaults from the PropertySchema rows, not from these literals.
        value = info.getProperty("poolidletimeout", "60").toString();
        description = "Specifies the maximum idle time, in seconds, that a connection can remain in the pool before being closed.  Requires UseConnectionPooling=True.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "PoolMaxSize";
        value = info.getProperty("poolmaxsize", "100").toString();
        description = "Specifies the maximum number of connections allowed in the connection pool.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "PoolMinSize";
        value = info.getProperty("poolminsize", "1").toString();
        description = "Specifies the minimum number of connections to be maintained in the connection pool at all times.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "PoolWaitTime";
        value = info.getProperty("poolwaittime", "60").toString();
        description = "Specifies the maximum number of seconds a connection request waits for an available connection in the pool. If the wait exceeds this time, an error is returned.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "PseudoColumns";
        value = info.getProperty("pseudocolumns", "").toString();
        description = "Specifies the pseudocolumns to expose as table columns, expressed as a string in the format 'TableName=ColumnName;TableName=ColumnName'.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "Readonly";
        value = info.getProperty("readonly", "false").toString();
        description = "Toggles read-only access to WordPress from the provider.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        // The reported value comes only from info or the URL. The static runtimeKey that connect
        // falls back on is not consulted here.
        name = "RTK";
        value = info.getProperty("rtk", "").toString();
        description = "Specifies the runtime key for licensing the provider. If unset or invalid, the provider defaults to the standard licensing method. This property is only required in environments where the standard licensing method is unsupported or requires a runtime key."; 
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "Timeout";
        value = info.getProperty("timeout", "60").toString();
        description = "Specifies the maximum time, in seconds, that the provider waits for a server response before throwing a timeout error.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "UseConnectionPooling";
        // The default reported here is "False", matching connect, which treats a missing
        // useconnectionpooling as false.
        value = info.getProperty("useconnectionpooling", "False").toString();
        description = "Enables the connection pooling feature, which allows the provider to reuse existing connections instead of creating new ones for each request.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        name = "UserDefinedViews";
        value = info.getProperty("userdefinedviews", "").toString();
        description = "Specifies a filepath to a JSON configuration file that defines custom views. The provider automatically detects and uses the views specified in this file.";
        choices = "".split(",");
        required = Boolean.FALSE;
        lowerName = name.toLowerCase();


        if (existingProperties.containsKey(lowerName)) {
            prop = existingProperties.get(lowerName);
            prop.description = description;
            prop.name = name;
            prop.required = required;
            prop.choices = (choices.length == 1 ? null : choices);
        } else {
            prop = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));
        }
        entries.add(prop);
        // Only catalogue properties are returned. Settings from the URL under other names were put
        // into existingProperties but never added to entries, so they are dropped from the result.
        List<DriverPropertyInfo> result = new ArrayList<DriverPropertyInfo>();
        for (int a = 0; a < entries.size(); a++) {
            ConnectionProperty property = entries.get(a);
            String propertyName = property.name;
            // User and Password are reported with a trailing space appended, for example "User ",
            // so a tool that matches names exactly must allow for it. The ConnectionProperty
            // entries themselves keep the plain names.
            if (propertyName.equalsIgnoreCase("user")) {
                propertyName = propertyName + " ";
            } else if(propertyName.equalsIgnoreCase("password")) {
                propertyName = propertyName + " ";
            }
            // Each entry's fields are copied into a new DriverPropertyInfo, so later changes to
            // the entry would not affect the returned array.
            result.add(createPropertyInfo(propertyName, property.value, property.required, property.description, property.choices));
        }
        // Passing a zero-length array lets toArray allocate one of exactly the right size.
        return result.toArray(new DriverPropertyInfo[0]);
    }
    
    /**
     * Walks the schema rows in order, reading column 0 as the name, 3 as the value, 4 as a comma
     * list of choices, 5 as the description and 6 as the required flag text. One
     * DriverPropertyInfo is added per row, so the array length equals the number of rows the
     * cursor yields.
     */
    private DriverPropertyInfo[] buildPropertyInfo(PropertySchema propertySchema) {
      List<DriverPropertyInfo> result = new ArrayList<DriverPropertyInfo>();
      while(propertySchema.next()) {
        String choicesValue = propertySchema.getString(4);
        // A choices value without a comma yields null. For example, "A,B" gives two choices, while
        // "A" or an empty string gives none.
        String[] choices = choicesValue.indexOf(",") > -1 ? choicesValue.split(",") : null;
        // Only the text "true", in any case, marks a row required; any other text reports it as
        // optional.
        result.add(createPropertyInfo(propertySchema.getString(0), propertySchema.getString(3), propertySchema.getString(6).equalsIgnoreCase("true"), propertySchema.getString(5), choices));
      }
      return result.toArray(new DriverPropertyInfo[result.size()]);
    }
    
    /**
     * Copies one property from the normalized caller map into the settings under its lower-case
     * key, using the first case that applies. CustomizedLog is copied only when present, and its
     * object is kept as is. An InputStream value is stored unconverted. Any other present value is
     * stored as its toString. A missing key takes defaultValue when one is given; otherwise
     * nothing is stored.
     */
    private static void copyProperty(Hashtable<String, Object> ht, String key, Properties info, String lowercaseKey, String defaultValue) {
        Object val = info.get(lowercaseKey);
        
        // CustomizedLog is checked first so that its value, whatever its type, is neither
        // converted to text nor replaced by a default; when it is absent, no entry is written even
        // if the schema gives a default.
        if (SettingsUtil.equalsIgnoreCase("CustomizedLog", lowercaseKey)) {
            if (info.containsKey(lowercaseKey)) {
                ht.put(lowercaseKey, val);
            }
        } else if (val instanceof InputStream) {
            // Streams stay as objects, because toString on an InputStream would yield a
            // class-and-identity string instead of its content.
            ht.put(lowercaseKey, val);
        } else if (info.containsKey(lowercaseKey)) {
            // val cannot be null here: containsKey is true, and Hashtable-based Properties store
            // no null values.
            ht.put(lowercaseKey, val.toString());
        } else if (defaultValue != null) {
            // A default is written only for missing keys, so a value the caller gave, even an
            // empty string, is never replaced by the default.
            ht.put(lowercaseKey, defaultValue);
        }
    }

    /**
     * Used only for alias URLs, where every caller property is copied: streams are kept as objects
     * and anything else becomes text. val comes from props, which holds no nulls.
     */
    private static void putPropertyValue(Hashtable<String, Object> ht, String key, Object val) {
        if (val instanceof InputStream) {
            ht.put(key, val);
        } else {
            ht.put(key, val.toString());
        }
    }
    
    /**
     * The DriverPropertyInfo is created with a null value and then filled in. A null value stays
     * null; any other value is already a String, so toString returns it unchanged.
     */
    private DriverPropertyInfo createPropertyInfo(String name, String value, boolean required, String description, String[] choices) {
        DriverPropertyInfo dpi = new DriverPropertyInfo(name, null);
        dpi.value = (value == null) ? null : value.toString();
        dpi.required = required;
        dpi.description = description;
        // The same array is stored, not a copy, so a later change to that array would show through
        // in the DriverPropertyInfo.
        dpi.choices = choices;
        return dpi;
    }
    
    /**
    * Returns whether the driver is JDBC Compliant.
    */
    public boolean jdbcCompliant() {
        // The driver reports that it does not claim full JDBC compliance.
        return(false);
    }

    /**
     * Returns the parent Logger for this driver.
     */
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        // The declared SQLFeatureNotSupportedException is never thrown. Callers instead get an
        // unchecked UnsupportedOperationException and must catch that type.
        throw new java.lang.UnsupportedOperationException("Not supported yet.");
    }

}
