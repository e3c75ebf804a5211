package IxtaRio;

import java.util.Vector;

class PacketRecord {

    public int version = 3;
    public AsnObject originator = new AsnObject();
    public byte[] ukm = null;
    public AsnObject keyEncryptionAlgorithm = new AsnObject();
    public Vector<AsnObject> recipientEncryptedKeys = new Vector<>();

    /**
     * Fields are read in a fixed order: version, [0] originator, [1] ukm, keyEncryptionAlgorithm, then
     * recipientEncryptedKeys. The reads must stay in this order.
     */
    public void readFrom(Asn1Reader reader, int tag) {
        reader.openTag(tag);

        version = reader.readInteger();

        // 160 | n is the context-specific constructed tag [n].
        reader.openTag(160 | 0x00);

        originator.decode(reader);
        reader.closeTag();

        // The [1] ukm is OPTIONAL.
        if (reader.peekTag() == (160 | 0x01)) {
            reader.openTag(160 | 0x01);

            ukm = reader.readOctets();
            reader.closeTag();
        }

        keyEncryptionAlgorithm.decode(reader);

        reader.openSequence();
        while (reader.hasMore()) {
            AsnObject entry = new AsnObject();
            entry.decode(reader);
            recipientEncryptedKeys.add(entry);
        }
        reader.closeSequence();
        reader.closeTag();
    }
}
