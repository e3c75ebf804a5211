/*
 * Callback interface for metadata and protocol events that a listener receives one call at a time.
 * Several methods carry catalog and schema names with parallel name, number and type arrays.
 * Others report text, headings, ranges, pairs, codes, binary blobs and payloads.
 */
package IxtaRio;

public interface ProtocolEvents {

    void onColumns(String catalog, String schema, String view, String[] columns);

    void onText(String message);

    void onFlags(String catalog, int cid, boolean[] flags);

    void onIndex(String catalog, String schema, String view, boolean unique, int[] nums, String[] names);

    /**
     * Takes the same parameter list as onUnique.
     */
    void onKey(String tab, String catalog, boolean unique, int[] codes, String[] names);

    void onForeignKey(String srcCatalog, String fkCatalog, String fkName, boolean flag, String[] srcColumns, String[] columns, int[] flags, String[] colNames);

    void onUnique(String tab, String constraint, boolean flag, int[] codes, String[] labels);

    void onHeading(String text);

    void onRange(String catalog, String schema, int start, int end, String text);

    void onNamedRecord(String catalog, int cid, String text);

    void onCheck(String catalog, String schema, boolean deferred, int[] flags, String[] names);

    void onLargeRecord(String catalog, String view, long originalNumber, boolean searchable, String[] column, int[] ordinals, String[] typeNames);

    void onMapped(String catalog, String schema, boolean nullable, String[] column, int[] ordinals, String[] typeNames);

    /**
     * Takes the same parameter list as onMapped; only the method name differs.
     */
    void onMappedOptional(String catalog, String schema, boolean nullable, String[] column, int[] ordinals, String[] typeNames);

    void onLink(String catalog, String schema, String table, boolean distinct, int[] widths, String[] names);

    /**
     * Like onLargeRecord but with three boolean flags and a schema in place of a view.
     */
    void onExtended(String catalog, String schema, long originalNumber, boolean autoIncrement, boolean caseSensitive, boolean hasAlias, String[] name, int[] ordinals, String[] typeNames);

    void onEvent(String catalog, int cid, String from, String to);

    void onNotice(String catalog, int cid, String operator);

    void onBlob(String catalog, byte[] data, String name, String view, String notes, boolean[] flags);

    void onGroup(String catalog, String schema, String name, int[] flags, String[] colNames, String[] types, String[] attributes);

    void onPair(String message, String value);

    void onCode(String catalog, String schema, int cid);

    void onPayload(String catalog, String data, int cid, long flags, byte[] payload);

    void onDetail(String catalog, String data, int cid, String from, String to, String[] columns, String[] flags, boolean[] flagArray);
}
