package IxtaRio;

import java.util.Vector;

class PacketRecord {

    public int version = 3;
    public AsnObject header = new AsnObject();
    public byte[] payload = null;
    public AsnObject attributes = new AsnObject();
    public Vector<AsnObject> entries = new Vector<>();

    /**
     * Fields are read in a fixed order: version, [0] header, [1] payload, attributes, then
     * entries. The reads must stay in this order.
     */
    public void readFrom(Asn1Reader reader, int ver) {
        reader.openTag(ver);

        version = reader.readInteger();

        // 160 | n is the context-specific constructed tag [n].
        reader.openTag(160 | 0x00);

        header.decode(reader);
        reader.closeTag();

        // The [1] ukm is OPTIONAL.
        if (reader.peekTag() == (160 | 0x01)) {
            reader.openTag(160 | 0x01);

            payload = reader.readOctets();
            reader.closeTag();
        }

        attributes.decode(reader);

        reader.openSequence();
        while (reader.hasMore()) {
            AsnObject entry = new AsnObject();
            entry.decode(reader);
            entries.add(entry);
        }
        reader.closeSequence();
        reader.closeTag();
    }
}
