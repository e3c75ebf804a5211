/*
 * Callbacks for a row-oriented reader: besides the per-row onEvent, it gets the output column
 * order, row boundaries and counts, values by path or prefix, column details and blob data, and it
 * supplies the root name.
 */
package IxtaRio;

import java.util.ArrayList;

/** Receives what JsonStreamParser reads; onEvent is called once per row, with the row's values in request.getResult(). */
public interface ParserListener {
    void onEvent(RequestContext request) throws DriverException;
    void onOutputOrder(ArrayList<MetaManager> orderedMetaManagers);
    void onRootValue(int rowIndex, String nodeValue);
    void onPrefixedValue(String nameRef, int pathIndex, String value);
    void onRowValue(int pathIndex, String value);
    void onRowStart(int rowIndex);
    void onAttributeValue(int rowIndexRef, String aggregateName);
    void onRowBegin(int rowIndex, String nodeValue, String attributes);
    void onBlobPath(String elementName, boolean[] rowValues);
    void onColumnDetail(String schema, String elementName, String elementPath, String elementAccess, String nullable, boolean isSequence);
    void onBlobRow(byte[] base64data, String schema, String elementName, String elementPath, boolean[] rowValues);
    void onElementEnd(String eleName);
    void onRowCount(int rowIndex);
    void onPathValue(String name, int pathIndex, String value);
    /**
     * The only method that returns data to the caller.
     */
    String getRootName();
}
