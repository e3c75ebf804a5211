/*
 * Encodes and decodes an ASN.1 SEQUENCE with tag 0x30: an optional [0]-tagged version, six
 * required fields in fixed order, then three optional context-tagged fields [1], [2] and [3].
 * write collects the present fields in an inner buffer and wraps them in the outer tag. read
 * resets the optional state, decodes in the same order and stops at the first invalid required
 * field. The checked flags and present flags are shared between read and the three check helpers.
 */
package IxtaRio;

class TaggedFieldsReader extends AsnObject {

	OptionalSequence version = new OptionalSequence( 0xa0 );
	BinaryValueField serialNumber = new BinaryValueField();
	AsnObject signatureAlgorithm = new AsnObject();
	AsnObject issuer = new AsnObject();

	AsnObject validity = new AsnObject();
	AsnObject subject = new AsnObject();

	AsnObject subjectPublicKeyInfo = new AsnObject();

	// Whether the optional tagged fields have been checked
	private boolean issuerUniqueIdChecked=false;
	private boolean subjectUniqueIdChecked=false;
	private boolean extensionsChecked=false;

	//Individual tagged fields
	AsnObject issuerUniqueId = new AsnObject();
	AsnObject subjectUniqueId = new AsnObject();
	AsnObject extensions = new AsnObject();


	public TaggedFieldsReader(){
		tag = 0x30;

		issuerUniqueId.setTag(0xa1);
		subjectUniqueId.setTag(0xa2);
		extensions.setTag(0xa3);

		issuerUniqueId.setPresent(false);
		subjectUniqueId.setPresent(false);
		extensions.setPresent(false);

		version.optional=new AsnObject();
	}

	@Override
	public void write( Asn1Writer out ) {
		Asn1Writer internalBuff = new Asn1Writer();

		if (version.present) {
			version.writeTo( internalBuff );
		}		
		serialNumber.writeTo(internalBuff);
		signatureAlgorithm.writeTo( internalBuff );	
		issuer.writeTo(internalBuff);			
		validity.writeTo(internalBuff);				
		subject.writeTo(internalBuff);		
		subjectPublicKeyInfo.writeTo(internalBuff);
		// The tag is set again before each optional write, so the field goes out under 0xa1, 0xa2
		// or 0xa3 whatever tag it was left with.
		if ( issuerUniqueId.isPresent() ){
			issuerUniqueId.setTag(0xa1);
			issuerUniqueId.writeTo( internalBuff );
		}
		if ( subjectUniqueId.isPresent() ){
			subjectUniqueId.setTag(0xa2);
			subjectUniqueId.writeTo( internalBuff );
		}
		if ( extensions.isPresent() ){
			extensions.setTag(0xa3);
			extensions.writeTo( internalBuff );
		}
		// The outer tag is applied only after every field is in the buffer, since its length has
		// to cover them all.
		internalBuff.encloseWithTag(tag);
		out.write( internalBuff.toByteArray() );

	}

	@Override
	protected int read( byte[] buf, int pos ) throws DriverException {
		// Each certificate is read afresh: nothing of the last one's optional parts stays.
		issuerUniqueIdChecked = subjectUniqueIdChecked = extensionsChecked = false;
		issuerUniqueId.setPresent(false);
		subjectUniqueId.setPresent(false);
		extensions.setPresent(false);
		version.setPresent(true);
		version.valid = false;

		// With no bytes left, pos comes back unchanged and version stays marked present but
		// invalid.
		if( pos>=buf.length ) return pos;
		// Example: a body starting with 0xa0 is decoded as version; one starting with any other
		// tag leaves version absent, so write skips it.
		if( readTag( buf,  pos)==0xa0 ) {
			pos=version.decodeFrom(buf, pos);
		} else
		{
			if(!version.valid ) version.setPresent(false);
		}

		pos=serialNumber.decodeFrom(buf,pos);
		// The first required field that fails to decode returns its position, and the later fields
		// are not decoded.
		if ( !serialNumber.valid ) return pos;
		pos=signatureAlgorithm.decodeFrom( buf, pos );
		if ( !signatureAlgorithm.valid ) return pos;
		pos=issuer.decodeFrom( buf, pos );
		if ( !issuer.valid ) return pos;

		pos=validity.decodeFrom( buf, pos );
		if ( !validity.valid ) return pos;
		pos=subject.decodeFrom( buf, pos );
		if ( !subject.valid ) return pos;

		pos=subjectPublicKeyInfo.decodeFrom( buf, pos );
		if ( !subjectPublicKeyInfo.valid ) return pos;


		// An optional field is checked only while bytes remain; at the end of the buffer read
		// returns early, so this field and those after it stay absent.
		if (!issuerUniqueIdChecked) {
			if(pos >= buf.length) return pos;
			checkIssuerUniqueId(buf, pos);
		}
		if (issuerUniqueId.isPresent()) {
			pos = issuerUniqueId.decodeFrom(buf,pos);
		}

		// When [1] was absent pos did not move, so [2] is tested against the same byte; this lets
		// each optional field be skipped on its own.
		if (!subjectUniqueIdChecked) {
			if(pos >= buf.length) return pos;
			checkSubjectUniqueId(buf, pos);
		}
		if (subjectUniqueId.isPresent()) {
			pos = subjectUniqueId.decodeFrom(buf,pos);
		}

		if (!extensionsChecked) {
			if(pos >= buf.length) return pos;
			checkExtensions(buf, pos);
		}
		if (extensions.isPresent()) {
			pos = extensions.decodeFrom(buf,pos);
		}

		return endParse( buf, pos );
	}


	private void checkIssuerUniqueId(byte[] buf, int pos){
		// This amounts to readTag(buf, pos) == 0xa1; any other tag leaves the field absent but
		// still marks it checked.
		if(! (readTag(buf, pos) != 0xa1) )
			issuerUniqueId.setPresent(true);
		issuerUniqueIdChecked=true;
	}

	private void checkSubjectUniqueId(byte[] buf, int pos){
		if(! (readTag(buf, pos) != 0xa2) )
			subjectUniqueId.setPresent(true);
		subjectUniqueIdChecked=true;
	}

	private void checkExtensions(byte[] buf, int pos){
		if(! (readTag(buf, pos) != 0xa3) )
			extensions.setPresent(true);
		extensionsChecked=true;
	}

}
