package IxtaRio;

/**
 * Callback that receives one Packet per call; any exception it throws propagates to the caller.
 */
public interface Handler {
    void handle(Packet packet) throws Exception;
}
