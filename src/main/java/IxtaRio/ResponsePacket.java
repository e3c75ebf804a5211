/*
 * Holds decoded response fields, which readFrom fills in this order from a reader limited to count
 * bytes.
 */
package IxtaRio;

class ResponsePacket {

	public int code = 0;	
	
	public String message = null;
	
	public AsnObject attributes = new AsnObject();
  
  public byte[] payload = Constants.EMPTY_BYTES;
  
  public void readFrom(Asn1Reader reader, int count) {
  	
  	reader.limit(count);
  	
  	// The message that follows is read only when the next element's type is 6; otherwise it stays
  	// null.
  	this.code = reader.readInt();
  	
  	if(reader.peekType() == 6)
  		this.message = reader.readString();
  	
  	this.attributes.readFrom(reader);
  	
  	this.payload = reader.readBytes();
  	
  	reader.finish();
  }
}
