package IxtaRio;

import java.net.InetAddress;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** A BSD syslog message (RFC 3164): <PRI>TIMESTAMP HOSTNAME MSG, where MSG is "TAG: text" when there is a tag. */
class SyslogMessage {
    /**
     * ppd pads a one-digit day with a space ("Oct  3 09:15:00"), and Locale.US keeps the month
     * names in English.
     */
    static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("MMM ppd HH:mm:ss", Locale.US);
    /** Severity 5, Notice, as RFC 3164 gives a message that has no priority of its own. */
    private static final int NOTICE = 5;
    private final int priority;
    /**
     * Taken when the message is created, not when it is sent.
     */
    private final String timestamp = LocalDateTime.now().format(TIMESTAMP);
    private final String hostname;
    private final String message;

    /** From the user-level facility (1) of this machine. */
    SyslogMessage(String text) { this(1, localHostName(), null, text); }

    SyslogMessage(int facility, String hostname, String tag, String text) {
        // PRI is facility * 8 + severity, so the user facility (1) gives 13.
        priority = facility * 8 + NOTICE;
        this.hostname = hostname;
        // A null or empty tag leaves the text without a prefix.
        message = SettingsUtil.isEmpty(tag) ? text : tag + ": " + text;
    }

    private static String localHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (java.io.IOException e) {
            return "localhost";
        }
    }

    @Override
    public String toString() { return "<" + priority + ">" + timestamp + " " + hostname + " " + message; }
}
