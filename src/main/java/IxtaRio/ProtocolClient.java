/*
 * Wraps a ProtocolEngine as a synchronous client. The constructor builds the engine with this
 * instance as its event sink and applies fixed defaults. query passes a request to the engine and
 * returns the reply text. Every ProtocolEvents callback is forwarded unchanged to an optional
 * listener. The class holds no state besides the engine and the listener, so with no listener each
 * event is dropped.
 */
package IxtaRio;

/**
 * ProtocolClient sends requests through a {@link ProtocolEngine} and returns the replies.
 *
 * @see #query(String)
 */
public class ProtocolClient implements ProtocolEvents {

  /**
   * Created in the constructor and used by query; settings such as timeout and retries live on it,
   * not here.
   */
  private ProtocolEngine engine = null;
  /**
   * May be null, and each callback checks it before forwarding.
   */
  private ProtocolEvents listener = null;

  public ProtocolClient() {
    this(null);
  }

  public ProtocolClient(ProtocolEvents listener) {
    this(listener, null);
  }

  /**
   * Creates the client with an optional listener; the engine is created for the given peer
   * object, or for this instance when none is given.
   */
  public ProtocolClient(ProtocolEvents listener, Object peer) {
    this.listener = listener;
    try {
      // The engine reports its events to this instance, which forwards them. The second argument
      // is the given peer, or this client when none was given.
      engine = new ProtocolEngine(this, peer == null ? this : peer);
      // The defaults below are applied while initializing is set, and the flag is cleared after
      // the try whether or not a setter failed.
      engine.initializing = true;

      // Defaults: synchronous calls, mode 0, a timeout of 10000, a buffer of 1024, empty prefix
      // and suffix, no security and one retry.
      engine.setAsync(false);
      engine.setMode(0);
      engine.setTimeout(10000);
      engine.setBufferSize(1024);
      engine.setPrefix(new byte[0]);
      engine.setSuffix(new byte[0]);
      engine.setSecure(false);
      engine.setRetries(1);
    } catch (DriverException ex) {
    }
    // A DriverException from a setter is caught above, which skips the setters after it, but the
    // flag is still reset here.
    engine.initializing = false;
  }

  /**
   * Sends the request and returns the reply (synchronous)
   *
   * @param request
   * @return result
   */
  public String query(String request) {
    // Checked DriverException is rethrown unchecked as ComponentRuntimeException.
    try {
      // Blocks until the engine returns the reply, since the constructor turned async off.
      return engine.query(request);
    } catch (DriverException ex) {
      throw new ComponentRuntimeException(ex);
    }
  }

  @Override
  public void onColumns(String catalog, String schema, String view, String[] columns) {
    // Each callback below passes its arguments to the listener unchanged and in the same order,
    // and does nothing when no listener is set.
    if (listener != null) listener.onColumns(catalog, schema, view, columns);
  }

  @Override
  public void onText(String message) {
    if (listener != null) listener.onText(message);
  }

  @Override
  public void onFlags(String catalog, int cid, boolean[] flags) {
    if (listener != null) listener.onFlags(catalog, cid, flags);
  }

  /**
   * Index, key, unique and check callbacks hand over their parallel int and String arrays as
   * given, with no check that their lengths match.
   */
  @Override
  public void onIndex(String catalog, String schema, String view, boolean unique, int[] nums, String[] names) {
    if (listener != null) listener.onIndex(catalog, schema, view, unique, nums, names);
  }

  @Override
  public void onKey(String tab, String catalog, boolean unique, int[] codes, String[] names) {
    if (listener != null) listener.onKey(tab, catalog, unique, codes, names);
  }

  /**
   * Arrays are passed as the same references, so a listener that changes them changes the engine's
   * arrays too.
   */
  @Override
  public void onForeignKey(String srcCatalog, String fkCatalog, String fkName, boolean flag, String[] srcColumns, String[] columns, int[] flags, String[] colNames) {
    if (listener != null) listener.onForeignKey(srcCatalog, fkCatalog, fkName, flag, srcColumns, columns, flags, colNames);
  }

  @Override
  public void onUnique(String tab, String constraint, boolean flag, int[] codes, String[] labels) {
    if (listener != null) listener.onUnique(tab, constraint, flag, codes, labels);
  }

  @Override
  public void onHeading(String text) {
    if (listener != null) listener.onHeading(text);
  }

  @Override
  public void onRange(String catalog, String schema, int start, int end, String text) {
    if (listener != null) listener.onRange(catalog, schema, start, end, text);
  }

  @Override
  public void onNamedRecord(String catalog, int cid, String text) {
    if (listener != null) listener.onNamedRecord(catalog, cid, text);
  }

  @Override
  public void onCheck(String catalog, String schema, boolean deferred, int[] flags, String[] names) {
    if (listener != null) listener.onCheck(catalog, schema, deferred, flags, names);
  }

  @Override
  public void onLargeRecord(String catalog, String view, long originalNumber, boolean searchable, String[] column, int[] ordinals, String[] typeNames) {
    if (listener != null) listener.onLargeRecord(catalog, view, originalNumber, searchable, column, ordinals, typeNames);
  }

  @Override
  public void onMapped(String catalog, String schema, boolean nullable, String[] column, int[] ordinals, String[] typeNames) {
    if (listener != null) listener.onMapped(catalog, schema, nullable, column, ordinals, typeNames);
  }

  @Override
  public void onMappedOptional(String catalog, String schema, boolean nullable, String[] column, int[] ordinals, String[] typeNames) {
    if (listener != null) listener.onMappedOptional(catalog, schema, nullable, column, ordinals, typeNames);
  }

  @Override
  public void onLink(String catalog, String schema, String table, boolean distinct, int[] widths, String[] names) {
    if (listener != null) listener.onLink(catalog, schema, table, distinct, widths, names);
  }

  /**
   * onExtended carries the most arguments, and all nine reach the listener in the same order.
   */
  @Override
  public void onExtended(String catalog, String schema, long originalNumber, boolean autoIncrement, boolean caseSensitive, boolean hasAlias, String[] name, int[] ordinals, String[] typeNames) {
    if (listener != null) listener.onExtended(catalog, schema, originalNumber, autoIncrement, caseSensitive, hasAlias, name, ordinals, typeNames);
  }

  @Override
  public void onEvent(String catalog, int cid, String from, String to) {
    if (listener != null) listener.onEvent(catalog, cid, from, to);
  }

  @Override
  public void onNotice(String catalog, int cid, String operator) {
    if (listener != null) listener.onNotice(catalog, cid, operator);
  }

  @Override
  public void onBlob(String catalog, byte[] data, String name, String view, String notes, boolean[] flags) {
    // The payload bytes of onBlob, like those of onPayload, go to the listener as the same array
    // the engine passed.
    if (listener != null) listener.onBlob(catalog, data, name, view, notes, flags);
  }

  @Override
  public void onGroup(String catalog, String schema, String name, int[] flags, String[] colNames, String[] types, String[] attributes) {
    if (listener != null) listener.onGroup(catalog, schema, name, flags, colNames, types, attributes);
  }

  @Override
  public void onPair(String message, String value) {
    if (listener != null) listener.onPair(message, value);
  }

  @Override
  public void onCode(String catalog, String schema, int cid) {
    if (listener != null) listener.onCode(catalog, schema, cid);
  }

  @Override
  public void onPayload(String catalog, String data, int cid, long flags, byte[] payload) {
    if (listener != null) listener.onPayload(catalog, data, cid, flags, payload);
  }

  @Override
  public void onDetail(String catalog, String data, int cid, String from, String to, String[] columns, String[] flags, boolean[] flagArray) {
    if (listener != null) listener.onDetail(catalog, data, cid, from, to, columns, flags, flagArray);
  }
}
