package IxtaRio;

class ObjectIdentifierNode extends BinaryRecord
{
	// Wraps the content at position 0 as an EncodedRecord.
	public EncodedRecord toObjectId()
	{
		return EncodedRecord.wrap( getContent( 0 ) );
	}
	
    public ObjectIdentifierNode()
    {
   		// The value is fixed at construction, before any content is read.
   		setValue( toBytes( 23l ) );
    	setFlags(0xC0);
	}
}
