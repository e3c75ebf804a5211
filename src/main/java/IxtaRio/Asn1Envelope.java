package IxtaRio;

/**
 * ASN.1 envelope.
 */
class Asn1Envelope
{
 public byte[] value     = Constants.EMPTY_BYTES;
 public byte[] tag0Value = null;
 public byte[] tag1Value = null;

 public Asn1Envelope()
 {}

 /**
  * Reads and stores the contents present in the byte array.
  *
  * @param asn1Data      ASN1 reader containing the details.
  * @param tag Tag of the enclosing element.
  */
 public void readFrom(Asn1Reader asn1Data, int tag)
 {
  // Enters the enclosing element with the given tag; the required value is read first.
  asn1Data.enter(tag);
  this.value = asn1Data.readElement();

  // optional SEQUENCE (0x30) and SET (0x31) elements
  if (asn1Data.hasMore())
  {
   if (asn1Data.peekTag() == 0x30)
   {
    this.tag0Value = asn1Data.readElement();
   }
  }

  if (asn1Data.hasMore())
  {
   if (asn1Data.peekTag() == 0x31)
   {
    this.tag1Value = asn1Data.readElement();
   }
  }

  asn1Data.exit();
 }

 /**
  * Writes data to the ASN1 writer object.
  *
  * @param asn1Data      ASN1 writer object
  * @param tag Tag of the enclosing element.
  */
 public void writeTo(Asn1Writer asn1Data, int tag)
 {
  asn1Data.begin(tag);
  asn1Data.write(this.value);

  // Optional parts are written only when present, in the order they are read back.
  if (this.tag0Value != null)
  {
   asn1Data.write(this.tag0Value);
  }

  if (this.tag1Value != null)
  {
   asn1Data.write(this.tag1Value);
  }

  asn1Data.end();
 }
}
