package IxtaRio;

import java.sql.SQLException;
import java.util.HashSet;

/** Shared part of the driver: the check of connection property names. */
public abstract class BaseDriver {
    /**
     * The check is exact and case-sensitive, as HashSet.contains is. An unknown name throws a
     * DriverException.
     */
    protected void validatePropertyName(HashSet<String> valid, String name) throws SQLException {
        if (!valid.contains(name)) throw new DriverException("The connection property '" + name + "' is not valid. Prefix the connection string with novalidation: to pass it through.");
    }
}
