/*
 * Declares ten message-event callbacks, all abstract and returning void, so an implementing class
 * must define every one, even if only with an empty body, and a caller learns nothing back from a
 * callback except through its side effects.
 */
package IxtaRio;

/**
 * Callbacks for message events.
 */
public interface MessageSink2{
    public void onNamedValue( String nsuri, int rid, String name);
    public void onDetailedEntry( String namespace,String prefix,boolean isempty,long index,
    		String qvalue);
    public void onCode( int len);
    public void onCodedMessage( int match, String content);
    public void onBinaryEntry( String puVal, byte[] prefix);
    public void onCodedText( int close, String vlen);
    public void onFlaggedEntry( byte[] itemLength, String pmtArgs, String alen, String ialen, boolean[] iDims );
    public void onText(String content);
    public void onCount(int stateObj);
    public void onBlob(int valLen,long genNV,int mod,byte[] newNodeMask);
}
