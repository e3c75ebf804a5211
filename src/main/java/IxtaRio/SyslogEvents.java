package IxtaRio;

/** The events of a SyslogEngine, which SyslogClient hands on to its SyslogListener. */
public interface SyslogEvents {
    void onDataIn(String sourceName, int recNo, int msgLen, String msg);

    void onConnected(String deviceToken, int code, String msg);

    void onDataOut(String sourceName, int recNo, int code, String msg);

    /**
     * code is the DriverException's error code for a failed send, or 0 when receiving fails;
     * message is the error's text.
     */
    void onStatus(int code, String message);

    /** A message received: facility code and name, severity code and name, timestamp, host, message, whether its header conforms to RFC 3164, the packet, and where it came from. */
    void onTransfer(int facilityCode, String facility, int severityCode, String severity, String timestamp, String hostname,
            String message, boolean conforms, byte[] packet, String sourceAddress, int sourcePort);

    void onPacketIn(String fileName, int modTime, byte[] permissions, String creationTime, String url, String subpath, boolean[] dirConfig);

    void onPacketOut(String fileName, int modTime, byte[] permissions, String creationTime, String url, String subpath, boolean[] dirConfig);

    void onDisconnected(String destPath, int destType, String command);
}
