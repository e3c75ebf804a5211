package IxtaRio;

/** An AMQP session: its name and the transfers its outgoing window still allows. */
public class Session {
    private final String name;
    /**
     * Fixed at construction; nothing here counts it down.
     */
    private final long remainingOutgoingWindow;

    public Session(String name, long outgoingWindow) {
        this.name = name;
        this.remainingOutgoingWindow = outgoingWindow;
    }

    public String getName() { return name; }

    public long getRemainingOutgoingWindow() { return remainingOutgoingWindow; }
}
