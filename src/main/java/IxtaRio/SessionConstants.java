package IxtaRio;

/**
 * Holds constants only, and no state.
 */
final class SessionConstants {
    /** The column of SELECT CONNECTION_ID(). */
    public static final String connectionIdName = "CONNECTION_ID()";
}
