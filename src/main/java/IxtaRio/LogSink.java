/*
 * Callback interface with four logging hooks: statements by opcode, errors with code and SQL text,
 * context entries, and binary payloads.
 */
package IxtaRio;

/**
 * Receives log entries.
 */
public interface LogSink {

    public void logStatement(int opcode, String text);

    public void logError(int errorCode, String sqlStmt, 
                    String msg);

    public void logEntry(String context,
                    String operation, String errorCode,
                    String nodeName);

    public void logBinary(String source, String name,
                    String operation, byte[] data);
}
