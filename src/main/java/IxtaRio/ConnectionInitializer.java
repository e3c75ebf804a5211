package IxtaRio;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;

/** Joins a connection to its settings, its class factory and the engine that runs its statements. */
public class ConnectionInitializer {
    private final Connection connection;
    private final ConnectionSettings settings;
    private final JdbcClassFactory factory;
    private String url;

    public ConnectionInitializer(Connection connection, ConnectionSettings settings, JdbcClassFactory factory) {
        this.connection = connection;
        this.settings = settings;
        this.factory = factory;
        // The settings point back to this initializer, and a later initializer built on the same
        // settings replaces it.
        settings.initializer = this;
    }

    public void initialize(Driver driver, Properties props) throws Exception {
    }

    /**
     * getUrl returns null until setUrl is called.
     */
    public void setUrl(String url) { this.url = url; }

    public String getUrl() { return url; }

    public Connection getConnection() { return connection; }

    public ConnectionSettings getSettings() { return settings; }

    public JdbcClassFactory getClassFactory() { return factory; }

    /** Runs one SQL statement with its bound parameters. */
    public ResultRows execute(String sql, List<Object> params) throws SQLException {
        // Each call builds a new QueryRunner, so nothing is kept between calls.
        return new QueryRunner(settings).execute(sql, params);
    }
}
