/*
 * Logging interface for driver and protocol activity. logMessage, logNamed, logWarning, logError,
 * logPair, logBlob and logText take the same parameters as their DriverEventSink counterparts, and
 * logPacket and logPacketOut share one parameter list.
 */
package IxtaRio;

public interface ProtocolLogger {

    void logMessage(int message, String detail);

    void logNamed(String name, int code, String detail);

    void logWarning(int code, String message);

    void logError(int code, String message);

    void logPair(int code, String first, String second);

    void logRange(int start, int end, int offset, int length);

    void logPacket(int id, String source, int length, byte[] data, boolean flag, boolean last);

    void logPacketOut(int id, String source, int length, byte[] data, boolean down, boolean last);

    void logReset();

    void logBlob(byte[] data, String blob, String subject, String body, boolean[] flags);

    void logText(String text);

    void logCount(String name, int first, int second);

    void logCountOf(String name, int count);
}
