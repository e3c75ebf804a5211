package IxtaRio;

/** The server's log: level 0 errors, 1 warnings, 2 information. */
interface ErrorLog {
    /**
     * connection tells which connection the message is about.
     */
    void log(int level, String connection, String message);
}
