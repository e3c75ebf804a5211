/*
 * Declares callbacks through which a parser reports an index, text, column names with read-only
 * flags, raw data and validity flags.
 */
package IxtaRio;

/**
 * Listener for results delivered by the parser.
 */

public interface  ResultListener
{
	public void onIndex(int index);

	public void onText(String eleName,int rowIndex,int position,String path,boolean[] isValid);

	public void onNames(String[] names,boolean[] readOnly);

	public void onData(byte[] dataValues,String eleName,long rowIndex, int columnIndex);
	
	public void onFlags(int len,boolean[] isValid);
	
}
