package IxtaRio;

/**
 * Reads and writes a 0x30 sequence: an optional 0xa0 part, six fixed fields in order, then
 * optional 0xa1, 0xa2 and 0xa3 tagged fields.
 */
class TaggedFieldsReader extends AsnObject {

	OptionalSequence optional = new OptionalSequence( 0xa0 );
	BinaryValueField binaryField = new BinaryValueField();
	AsnObject integerField = new AsnObject();
	AsnObject encryptedValueField = new AsnObject();

	AsnObject sequenceField = new AsnObject();
	AsnObject encryptedValueField2 = new AsnObject();

	AsnObject extensionField = new AsnObject();

	// Whether the optional tagged fields have been checked
	private boolean contains161Read=false;
	private boolean contains162Read=false;
	private boolean contains163Read=false;

	//Individual tagged fields
	AsnObject tagged161Field = new AsnObject();
	AsnObject tagged162Field = new AsnObject();
	AsnObject tagged163Field = new AsnObject();


	public TaggedFieldsReader(){
		tag = 0x30;

		tagged161Field.setTag(0xa1);
		tagged162Field.setTag(0xa2);
		tagged163Field.setTag(0xa3);

		tagged161Field.setPresent(false);
		tagged162Field.setPresent(false);
		tagged163Field.setPresent(false);

		// The optional part needs its own value object before it can decode anything.
		optional.optional=new AsnObject();
	}

	@Override
	public void write( Asn1Writer out ) {
		Asn1Writer internalBuff = new Asn1Writer();

		if (optional.present) {
			optional.writeTo( internalBuff );
		}		
		binaryField.writeTo(internalBuff);
		integerField.writeTo( internalBuff );	
		encryptedValueField.writeTo(internalBuff);			
		sequenceField.writeTo(internalBuff);				
		encryptedValueField2.writeTo(internalBuff);		
		extensionField.writeTo(internalBuff);
		if ( tagged161Field.isPresent() ){
			tagged161Field.setTag(0xa1);
			tagged161Field.writeTo( internalBuff );
		}
		if ( tagged162Field.isPresent() ){
			tagged162Field.setTag(0xa2);
			tagged162Field.writeTo( internalBuff );
		}
		if ( tagged163Field.isPresent() ){
			tagged163Field.setTag(0xa3);
			tagged163Field.writeTo( internalBuff );
		}
		internalBuff.encloseWithTag(tag);
		out.write( internalBuff.toByteArray() );

	}

	@Override
	protected int read( byte[] buf, int pos ) throws DriverException {
		// Each certificate is read afresh: nothing of the last one's optional parts stays.
		contains161Read = contains162Read = contains163Read = false;
		tagged161Field.setPresent(false);
		tagged162Field.setPresent(false);
		tagged163Field.setPresent(false);
		optional.setPresent(true);
		optional.valid = false;

		// Empty input at pos returns pos unchanged and leaves every field untouched.
		if( pos>=buf.length ) return pos;
		if( readTag( buf,  pos)==0xa0 ) {
			pos=optional.decodeFrom(buf, pos);
		} else
		{
			if(!optional.valid ) optional.setPresent(false);
		}

		pos=binaryField.decodeFrom(buf,pos);
		// Decoding stops at the first field that fails and returns the position reached, so the
		// fields after it keep their previous state.
		if ( !binaryField.valid ) return pos;
		pos=integerField.decodeFrom( buf, pos );
		if ( !integerField.valid ) return pos;
		pos=encryptedValueField.decodeFrom( buf, pos );
		if ( !encryptedValueField.valid ) return pos;

		pos=sequenceField.decodeFrom( buf, pos );
		if ( !sequenceField.valid ) return pos;
		pos=encryptedValueField2.decodeFrom( buf, pos );
		if ( !encryptedValueField2.valid ) return pos;

		pos=extensionField.decodeFrom( buf, pos );
		if ( !extensionField.valid ) return pos;


		if (!contains161Read) {
			// Running out of input here ends the parse without calling endParse, and the remaining
			// tagged fields stay absent.
			if(pos >= buf.length) return pos;
			parseTag161(buf, pos);
		}
		if (tagged161Field.isPresent()) {
			pos = tagged161Field.decodeFrom(buf,pos);
		}

		if (!contains162Read) {
			if(pos >= buf.length) return pos;
			parseTag162(buf, pos);
		}
		if (tagged162Field.isPresent()) {
			pos = tagged162Field.decodeFrom(buf,pos);
		}

		if (!contains163Read) {
			if(pos >= buf.length) return pos;
			parseTag163(buf, pos);
		}
		if (tagged163Field.isPresent()) {
			pos = tagged163Field.decodeFrom(buf,pos);
		}

		return endParse( buf, pos );
	}


	private void parseTag161(byte[] buf, int pos){
		// Marks the field present only when the next tag is exactly 0xa1; the position does not
		// move.
		if(! (readTag(buf, pos) != 0xa1) )
			tagged161Field.setPresent(true);
		contains161Read=true;
	}

	private void parseTag162(byte[] buf, int pos){
		if(! (readTag(buf, pos) != 0xa2) )
			tagged162Field.setPresent(true);
		contains162Read=true;
	}

	private void parseTag163(byte[] buf, int pos){
		if(! (readTag(buf, pos) != 0xa3) )
			tagged163Field.setPresent(true);
		contains163Read=true;
	}

}
