/*
 * Callbacks an ArchiveCipherEngine raises. The entry callbacks carry tag names, namespaces and
 * content.
 */
package IxtaRio;

/** The events of ArchiveCipherEngine. */
interface ArchiveCipherEvents {
    /**
     * decrypt reports each failure here, with its code and text, before throwing it.
     */
    void onMessage(int code, String message);

    void onStringArrayEntry(String tagname, String namespace, String content, String[] values);

    void onBooleanArrayEntry(long id, int length, int type, boolean[] values);

    void onTripleEntry(String tagname, String namespace, String content);

    void onQuadEntry(String tagname, String namespace, String content, String outerContent);

    void onSingleEntry(String tagname);

    void onIndexedEntry(String tagname, String namespace, int index);
}
