package IxtaRio;

import java.sql.Connection;
import java.util.Properties;

/** Opens the driver connection that a database of the MySQL server stands for. */
final class MySqlRemotingConnectionFactory {
    public Connection connect(String url, String connectionString) throws Exception {
        // The two strings are joined as they are, with no separator added between them.
        return new WordPressDriver().connect(url + connectionString, new Properties());
    }
}
