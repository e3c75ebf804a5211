package IxtaRio;

import java.sql.SQLException;

/** The driver's one checked exception: what the engine and the WordPress operations throw reaches JDBC callers as it is. */
public class DriverException extends SQLException {
    public DriverException(String message) { super(message); }
    /**
     * code is the vendor code getErrorCode returns; the SQL state is null.
     */
    public DriverException(int code, String message) { super(message, null, code); }
    public DriverException(String message, Throwable cause) { super(message, cause); }

    /**
     * Every exception starts as recoverable until setRecoverable(false) is called.
     */
    private boolean recoverable = true;

    public void setRecoverable(boolean recoverable) { this.recoverable = recoverable; }
}
