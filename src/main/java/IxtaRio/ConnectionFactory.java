package IxtaRio;

/**
 * Implements the database specific connection factory
 *
 */
class ConnectionFactory extends AbstractConnectionFactory {

    public static String mysqlName = "MYSQL";
    public static String tdsName = "TDS";
    
    /**
     * Create a database specific connection.
     *
     * @param url The database url.
     * @param dbType The database type.
     * @param properties The properties.
     * @return ServerComponent of a specific type.
     */
    @Override
    public ServerComponent createConnection(String url, String dbType, PropertyBag properties) throws DriverException {
        // Only the MYSQL type is handled, compared without regard to case. A null dbType throws
        // NullPointerException here, before the unsupported-type error can be built.
        if (dbType.equalsIgnoreCase(mysqlName)) {
            MySqlServer conn = new MySqlServer();
            conn.setProperties(properties);
            conn.registerProviders();
            conn.open(url, new MySqlRemotingConnectionFactory());
            return conn;
        }

        // Every other type ends here. The type is used both as the protocol name and as the prefix
        // of the product name in the message.
        throw ErrorMessages.create("", ErrorMessages.format("The {0} protocol is not supported in this version of {1}.", new Object[]{dbType, dbType + " Remoting JDBC"}), new Object[0]);
    }
}
