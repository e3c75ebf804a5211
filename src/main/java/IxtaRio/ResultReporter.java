/*
 * Receiver for query outcomes: an error status, text messages, and rows given as text, as bytes,
 * or as string arrays with lock flags.
 */
package IxtaRio;

public interface ResultReporter {
	
	public void reportError(int status, String message);
	
	public void reportMessage(String sql, String message);
	
	public void reportRow(String sql, String name, String recordId, String data);
	
	public void reportBinaryRow(String sql, String name, String recordId, byte[] data);
	
	public void reportArrayRow(String sql, String[] data, String recordId, boolean[] locks);
}
