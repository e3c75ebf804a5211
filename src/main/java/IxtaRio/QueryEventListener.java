package IxtaRio;

/** The events of the SQL handling that QueryWrapper passes on to an application. */
public interface QueryEventListener extends ErrorListener {
    void onWarning(String message);
    void onInfo(String message);
    void onEvent(String source, String txt, String ui, boolean start);
    void onDebug(String message);
    void onDetails(String code, String[] params);
    /**
     * In QueryEngine.execute, onStart and onStop get the query text and onPair gets a column name
     * and its value.
     */
    void onStart(String meta_name);
    void onStop(String meta_name);
    void onProgress(String meta_name);
    void onPair(String meta_name, String meta_value);
    void onRecord(String text1, String text2, String text3, boolean flag);
    void onAttribute(String name, String value);
}
