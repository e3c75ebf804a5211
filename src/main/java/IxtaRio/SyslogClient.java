package IxtaRio;

/**
 * SyslogClient sends syslog messages through a {@link SyslogEngine} and forwards the engine's
 * events to the listener, if one is set.
 */
public class SyslogClient implements SyslogEvents {

  private SyslogEngine engine = null;
  private SyslogListener listener = null;

  public SyslogClient() {
    this(null);
  }

  public SyslogClient(SyslogListener listener) {
    this(listener, null);
  }

  /**
   * Creates the client with an optional listener; the engine is created for the given client
   * object, or for this instance when none is given.
   */
  public SyslogClient(SyslogListener listener, Object client) {
    this.listener = listener;
    try {
      engine = new SyslogEngine(this, client == null ? this : client);
      engine.initializing = true;

      engine.setAsync(false);
      engine.setLocalPort(514);
      engine.setRemoteHost("255.255.255.255");
      engine.setRemotePort(514);
      engine.setActive(false);
    } catch (DriverException ex) {
    }
    engine.initializing = false;
  }

  /**
   * Send a syslog message.
   *
   * @param msg
   */
  public void sendMessage(String msg) {
    try {
      // Engine errors are rethrown as unchecked ComponentRuntimeException.
      engine.send(new SyslogMessage(msg));
    } catch (DriverException ex) {
      throw new ComponentRuntimeException(ex);
    }
  }

  /**
   * Send a syslog message built from the given parts.
   *
   * @param facility
   * @param hostname
   * @param tag
   * @param msg
   */
  public void sendFacilityMessage(int facility, String hostname, String tag, String msg) {
    try {
      engine.send(new SyslogMessage(facility, hostname, tag, msg));
    } catch (DriverException ex) {
      throw new ComponentRuntimeException(ex);
    }
  }

  /**
   * Perform a query and return a result (synchronous)
   *
   * @param request
   * @return result
   */
  public String query(String request) {
    try {
      return engine.query(request);
    } catch (DriverException ex) {
      throw new ComponentRuntimeException(ex);
    }
  }

  @Override
  public void onDataIn(String sourceName, int recNo, int msgLen, String msg) {
    if (this.listener != null) {
      listener.onDataIn(sourceName, recNo, msgLen, msg);
    }
  }

  @Override
  public void onConnected(String deviceToken, int code, String msg) {
    if (this.listener != null) {
      listener.onConnected(deviceToken, code, msg);
    }
  }

  @Override
  public void onDataOut(String sourceName, int recNo, int code, String msg) {
    if (this.listener != null) {
      listener.onDataOut(sourceName, recNo, code, msg);
    }
  }

  @Override
  public void onStatus(int code, String message) {
    if (this.listener != null) {
      listener.onStatus(code, message);
    }
  }

  @Override
  public void onTransfer(int facilityCode, String facility, int severityCode, String severity, String timestamp, String hostname, String message, boolean conforms, byte[] packet, String sourceAddress, int sourcePort) {
    if (this.listener != null) {
      listener.onTransfer(facilityCode, facility, severityCode, severity, timestamp, hostname, message, conforms, packet, sourceAddress, sourcePort);
    }
  }

  @Override
  public void onPacketIn(String fileName, int modTime, byte[] permissions, String creationTime, String url, String subpath, boolean[] dirConfig) {
    if (this.listener != null) {
      listener.onPacketIn(fileName, modTime, permissions, creationTime, url, subpath, dirConfig);
    }
  }

  @Override
  public void onPacketOut(String fileName, int modTime, byte[] permissions, String creationTime, String url, String subpath, boolean[] dirConfig) {
    if (this.listener != null) {
      listener.onPacketOut(fileName, modTime, permissions, creationTime, url, subpath, dirConfig);
    }
  }

  @Override
  public void onDisconnected(String destPath, int destType, String command) {
    if (this.listener != null) {
      listener.onDisconnected(destPath, destType, command);
    }
  }
}
