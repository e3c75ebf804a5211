package IxtaRio;

/** The local end of an AMQP link that a LinkState belongs to. */
public interface LinkEndpoint {
}
