/*
 * Callback interface through which the driver reports messages, warnings, errors, counts, pairs,
 * records, binary blobs and text to a listener. The three record methods share their first five
 * parameters and differ only in the extra numeric data they carry: an int array, nothing, or two
 * ints.
 */
package IxtaRio;

public interface DriverEventSink {

    void onMessage(int message, String detail);

    void onNamedMessage(String name, int code, String detail);

    void onWarning(int code, String message);

    void onError(int code, String message);

    void onCount(String key, int count);

    void onPair(int code, String first, String second);

    void onRecord(String name, int index, String label, int size, String value, int[] values);

    void onShortRecord(String name, int index, String label, int size, String value);

    void onWideRecord(String name, int index, String label, int size, String value, int first, int second);

    void onBlob(byte[] data, String name, String type, String description, boolean[] flags);

    void onText(String text);
}
