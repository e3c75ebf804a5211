/*
 * Holds a text and a byte payload that read and write move as one tagged field, string first and
 * then bytes, so both sides must keep that order; both values start empty.
 */
package IxtaRio;

class StoredValue {
    public String text = "";
    public byte[] bytes = Constants.EMPTY_BYTES;

    public void read(Asn1Reader buf, int tag) {
        buf.beginField(tag);
        text = buf.readString();
        bytes = buf.readBytes();
        buf.endField();
    }

    public void write(Asn1Writer buf, int tag) {
        buf.beginField(tag);
        buf.writeString(text);
        buf.writeBytes(bytes);
        buf.endField();
    }
}
