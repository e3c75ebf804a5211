/*
 * Serves MySQL-protocol clients on top of ServerBase. setProperty routes each named setting to a
 * base-class setter or into the ServerSettings table, and anything unrecognised becomes a startup
 * argument; createSession later reads that table to configure a MySqlProtocolHandler for each
 * connection. registerProviders installs the catalog providers, then makes sure INFORMATION_SCHEMA
 * and mysql databases exist. The stopped flag turns repeated shutdown calls into no-ops.
 */
package IxtaRio;

/**
 * Implements a listening server that allows clients to connect and perform
 * database operations.
 */
public class MySqlServer extends ServerBase implements ServerComponent {
    /**
     * Variable table read when sessions are created; its changes go to NoOpListener, so nothing is
     * notified.
     */
    private ServerSettings settings;

    public MySqlServer() {
        super("MySQL");
        settings = new ServerSettings(new NoOpListener());
    }

    /**
     * Stop all active subsystems.
     */
    @Override
    public void shutdown() throws Exception {
        // A second call returns at once, so the acceptor is closed and listening stopped only
        // once.
        if (stopped) {
            return;
        }

        if (acceptor != null) {
            acceptor.close();
        }

        stopListening();
        stopped = true;
    }

    @Override
    public void setProperty(String name, Object value) throws Exception {
        // Names match case-insensitively. Values are cast straight to Integer, Boolean or String,
        // so a value of another type throws ClassCastException, and a null Integer or Boolean
        // throws NullPointerException.
        if (CommonUtils.equalsIgnoreCase("ListeningPort", name)) {
            setListeningPort(((Integer) value).intValue());
        } else if (CommonUtils.equalsIgnoreCase("SSLAuthenticateClients", name)) {
            setAuthenticateClients(((Boolean) value).booleanValue());
        } else if (CommonUtils.equalsIgnoreCase("KeepAlive", name)) {
            setKeepAlive(((Boolean) value).booleanValue());
        } else if (CommonUtils.equalsIgnoreCase("KeepAliveTime", name)) {
            setKeepAliveTime(((Integer) value).intValue());
            // Setting a keep-alive time also turns keep-alive on.
            setKeepAlive(true);
        } else if (CommonUtils.equalsIgnoreCase("KeepAliveInterval", name)) {
            setKeepAliveInterval(((Integer) value).intValue());
        } else if (CommonUtils.equalsIgnoreCase("MaxConnections", name)) {
            setMaxConnections(((Integer) value).intValue());
            // Stored both through the base setter and, as a string, in the settings table that
            // createSession reads.
            settings.set(ServerSettings.MAX_CONNECTIONS, value + "");
        } else if (CommonUtils.equalsIgnoreCase("MaxThreads", name)) {
            setMaxThreads(((Integer) value).intValue());
        } else if (CommonUtils.equalsIgnoreCase("SessionTimeout", name)) {
            // Parsed from the value's string form, with 7200000 passed to parseLong as the
            // default; IdleTcpTimeout below does the same with 10000.
            setSessionTimeout(CommonUtils.parseLong(value.toString(), 7200000L));
        } else if (CommonUtils.equalsIgnoreCase("IdleTcpTimeout", name)) {
            setIdleTcpTimeout(CommonUtils.parseLong(value.toString(), 10000L));
        } else if (CommonUtils.equalsIgnoreCase(name, "max_sessions")) {
            setMaxSessions(((Integer) value).intValue());
            settings.set(ServerSettings.MAX_SESSIONS, value + "");
        } else if (CommonUtils.equalsIgnoreCase(name, "max_users")) {
            setMaxUsers(((Integer) value).intValue());
        } else if (CommonUtils.equalsIgnoreCase(name, "max_databases")) {
            setMaxDatabases(((Integer) value).intValue());
        } else if (CommonUtils.equalsIgnoreCase(name, "allowed_ipaddresses")) {
            setAllowedIpAddresses((String) value);
        } else if (CommonUtils.equalsIgnoreCase(name, "OutBufferSize")) {
            setOutBufferSize(((Integer) value).intValue());
        } else if (CommonUtils.equalsIgnoreCase(name, "SslCipherSuites")) {
            setSslCipherSuites((String) value);
        } else if (CommonUtils.equalsIgnoreCase(name, "SslProtocols")) {
            setSslProtocols(((Integer) value).intValue());
        } else if (CommonUtils.equalsIgnoreCase(name, "DynamicIPBlocking")) {
            setDynamicIpBlocking(((Boolean) value).booleanValue());
        } else {
            // A name the settings table already knows is stored there as text when the value is
            // non-null; in every other case, a known name with a null value included, the pair is
            // appended as name=value, and a null value yields "name=null".
            if (settings.contains(name)) {
                if (value != null) {
                    settings.set(name, value + "");

                    return;
                }
            }

            // treat anything else as argv startup parameters
            super.addStartupArgument(name + "=" + value);
        }
    }

    @Override
    public void checkLicense(String edition, String product) throws Exception {
        // Any edition other than these five codes, null included, throws.
        if (!"PRO".equals(edition) && !"ENT".equals(edition) && !"SRRF".equals(edition) && !"1SRV".equals(edition)
                && !"NXRF".equals(edition)) {
            throw Errors.wrap(new ServerException(Messages.format("The MySQL Remoting feature is only available with a server license of the {0}.", new Object[] { product })));
        }
    }

    @Override
    protected ProtocolListener createSession(String name) {
        AbstractProtocolHandler handler = new MySqlProtocolHandler(this, name, options, providers);
        ProtocolOptions protocolOptions = new ProtocolOptions();

        // SSL is used only when the SSL_ENABLED setting, true by default, allows it and an SSL
        // context exists.
        protocolOptions.useSsl = settings.getBoolean(ServerSettings.SSL_ENABLED, true) && getSslContext() != null;
        protocolOptions.extendedMode = settings.getBoolean(ServerSettings.EXTENDED_MODE, false);
        protocolOptions.values = settings.getValues();
        protocolOptions.acceptor = acceptor;
        protocolOptions.databases = databases;
        handler.initialize(protocolOptions);

        return handler;
    }

    /**
     * Registers the MySQL providers in the providers list.
     */
    public void registerProviders() {
        // customized provider structure
        providers.register("ProviderBase", new ProviderBase(databases, options));
        providers.register(new SessionProvider(this));
        providers.register(new UserProvider(this));
        providers.register(new VariableProvider(this));
        providers.register(new StatusProvider(this));
        providers.register(new ProcessListProvider(this));

        // add some essential databases, if needed (sanity checking)
        if (databases.find("INFORMATION_SCHEMA") == null) {
            // Its schema comes from the providers, so this must run after the registrations above;
            // a failure is rethrown unchecked with the cause's message.
            Database informationSchema = new Database();

            try {
                informationSchema.setSchema(providers.createSchema(informationSchema));
            } catch (Exception ex) {
                throw new RuntimeException(CommonUtils.messageOf(ex), ex);
            }
            databases.add(informationSchema);
        }

        if (databases.find("mysql") == null) {
            // The mysql database shares the INFORMATION_SCHEMA schema object, which the previous
            // block has made sure exists.
            Database mysql = new Database("mysql");

            mysql.setSchema(databases.find("INFORMATION_SCHEMA").getSchema());
            databases.add(mysql);
        }
    }

    /** The server's variable table. */
    ServerSettings getConfig() {
        return settings;
    }

    /** The id of the server's character set. */
    int getEncodingId() {
        CharsetInfo charset = CharsetInfo.forName(settings.get(ServerSettings.DEFAULT_CHARSET));
        // Falls back to 45 when the configured charset name is not found.
        return charset == null ? 45 : charset.id;
    }

    /** The PKCS12 key store of the ssl_cert setting, with the ssl_passphrase password; null when it is not set. */
    @Override
    Object[] getCertificate() {
        String store = settings.get("ssl_cert");
        return SettingsUtil.isNullOrEmpty(store) ? null : new Object[] { Integer.valueOf(SecureEngine.PKCS12), store, settings.get("ssl_passphrase"), null };
    }

    /**
     * Starts the server: java IxtaRio.MySqlServer port user password database "connection string" [name=value ...],
     * where the database name stands for the WordPress connection of the driver's connection string, and each
     * name=value is a further setting.
     */
    public static void main(String[] args) throws Exception {
        try {
            new MySqlServer().checkLicense(null, "WordPress JDBC driver");
        } catch (Exception e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
        PropertyBag properties = new PropertyBag();
        // Positional arguments: port, user, password, then a setting name and its value.
        properties.set("ListeningPort", args[0]);
        properties.set("User", args[1]);
        properties.set("Password", args[2]);
        properties.set(args[3], args[4]);
        // Each further argument splits at its first '=', so "a=b=c" sets a to "b=c"; an argument
        // with no '=' makes indexOf return -1 and substring throw.
        for (int i = 5; i < args.length; i++) properties.set(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        new ConnectionFactory().createConnection("jdbc:wordpress:", ConnectionFactory.mysqlName, properties);
    }

    /**
     * Discards every statement notification from the settings table.
     */
    class NoOpListener implements StatementListener {
        private NoOpListener() {
        }

        @Override
        public void onStatement(String name, String value) {
        }
    }
}
