package IxtaRio;

import java.sql.SQLException;

/** The rows a stored procedure returned. */
public class SPResultSetBase extends ResultSetBase {
    public SPResultSetBase(ResultRows resultRows, ConnectionInitializer connInit) throws SQLException {
        // Behaves as ResultSetBase, and only the type differs.
        super(resultRows, connInit);
    }
}
