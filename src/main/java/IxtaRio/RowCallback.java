/*
 * Declares callbacks that a parser invokes as it produces results: single values, labels, titles
 * and indexes by row; name and path pairs; row and column details; base64 blobs; element ends; a
 * record count; arrays with nullability flags; and raw data blocks tagged with a block type and
 * document index.
 */
package IxtaRio;

/**
 * Callback for parsed values, rows and raw data.
 */
public interface RowCallback 
{
	 public void onValue(int rowIndex, String value);
	 
	 public void onLabel(int rowIndex, String value);
	 
	 public void onIndex(int rowIndex);
	 
	 public void onTitle(int rowIndex, String value);
	 
	 public void onPair(String name, String value);
	 
	 public void onNamedPair(String name, String path);
	 
	 public void onRow(String schema, String elementPath, String name, String path);
	 
	 public void onRowDetail(final String name, final String path, final String label, final String description, final String nullable, final boolean hasAttributes);
	 
	 public void onBlob(String schema, String elementPath, String name, byte[] base64data);
	 
	 public void onBlobRow(byte[] base64data, String name, String path, String access, boolean[] rowValues);
	 
	 public void onEnd(String eleName);
	 
	 public void onCount(int recordCount);
	
	 public void onArray(String alais, String []data, String nodepath, boolean[] nodenullable);
	
	 public void onRaw(int blockType, long docIndex, int data_index, byte[] rawData);
}
