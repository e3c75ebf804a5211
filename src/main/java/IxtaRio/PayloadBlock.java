/*
 * ASN.1 sequence of a header object followed by three octet strings. readFrom and writeTo handle
 * the fields in the same order, so a change to one needs the same change in the other.
 */
package IxtaRio;

class PayloadBlock {

    public AsnObject header = new AsnObject();
    /**
     * Defaults to empty arrays, so writeTo can write a block whose byte fields were never set.
     */
    public byte[] keyData = Constants.EMPTY_BYTES;
    public byte[] valueData = Constants.EMPTY_BYTES;
    public byte[] extraData = Constants.EMPTY_BYTES;

    public void readFrom(Asn1Reader reader) {
        reader.openSequence();

        header.decode(reader);
        keyData = reader.readOctets();
        valueData = reader.readOctets();
        extraData = reader.readOctets();

        reader.closeSequence();
    }

    public void writeTo(Asn1Writer writer) {
        writer.openSequence();

        header.encode(writer);
        writer.writeOctets(keyData);
        writer.writeOctets(valueData);
        writer.writeOctets(extraData);

        writer.closeSequence();
    }
}
