/*
 * Declares four callbacks for name/content pairs and for namespaced entries that carry text,
 * bytes, or name and flag arrays.
 */
package IxtaRio;

/** The events of CipherEngine. */
interface CipherEngineEvents {
    void onPair(String name, String content);

    void onQuadEntry(String qname, String namespace, String name, String parentName);

    void onByteEntry(String namespace, String qname, String name, byte[] content);

    void onArrayEntry(String namespace, String[] names, String qname, boolean[] flags);
}
