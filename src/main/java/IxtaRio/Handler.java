package IxtaRio;

/**
 * Callback that receives one Payload per call; any exception it throws propagates to the caller.
 */
public interface Handler {
    void handle(Packet validDefaultServerHints) throws Exception;
}
