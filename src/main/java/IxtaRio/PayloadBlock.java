package IxtaRio;

/**
 * The three octet fields use empty defaults so that writeTo works before readFrom.
 */
class PayloadBlock {

    public AttributeBlock header = new AttributeBlock();
    public byte[] keyData = ByteArrays.EMPTY;
    public byte[] valueData = ByteArrays.EMPTY;
    public byte[] extraData = ByteArrays.EMPTY;

    public void readFrom(BerReader reader) {
        reader.openSequence();

        header.decode(reader);
        keyData = reader.readOctets();
        valueData = reader.readOctets();
        extraData = reader.readOctets();

        reader.closeSequence();
    }

    public void writeTo(BerWriter writer) {
        writer.openSequence();

        header.encode(writer);
        writer.writeOctets(keyData);
        writer.writeOctets(valueData);
        // extraData is written as raw bytes, but readFrom reads it as octets.
        writer.writeBytes(extraData);

        writer.closeSequence();
    }
}
