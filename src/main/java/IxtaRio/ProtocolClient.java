package IxtaRio;

/**
 * ProtocolClient sends requests through a {@link QueryEngine} and returns the replies.
 *
 * @see #query(String)
 */
public class ProtocolClient implements ProtocolEvents {

  private QueryEngine engine = null;
  private ProtocolListener listener = null;

  public ProtocolClient() {
    this(null);
  }

  public ProtocolClient(ProtocolListener listener) {
    this(listener, null);
  }

  /**
   * Creates the client with an optional listener; the engine is created for the given client
   * object, or for this instance when none is given.
   */
  public ProtocolClient(ProtocolListener listener, Object client) {
    // The engine is initialized with initializing set, so these defaults are applied as start-up
    // values. Defaults are synchronous, mode 0, 10000 timeout, 1024 buffer size, empty prefix and
    // suffix, not secure, and 1 retry.
    this.listener = listener;
    try {
      engine = new QueryEngine(this, client == null ? this : client);
      engine.initializing = true;

      engine.setAsync(false);
      engine.setMode(0);
      engine.setTimeout(10000);
      engine.setBufferSize(1024);
      engine.setPrefix(new byte[0]);
      engine.setSuffix(new byte[0]);
      engine.setSecure(false);
      engine.setRetries(1);
    } catch (CoreException ex) {
    }
    engine.initializing = false;
  }

  /**
   * Sends the request and returns the reply (synchronous)
   *
   * @param request
   * @return result
   */
  public String query(String request) {
    // Checked CoreException is rethrown unchecked as CoreRuntimeException.
    try {
      return engine.query(request);
    } catch (CoreException ex) {
      throw new CoreRuntimeException(ex);
    }
  }
}
