package IxtaRio;

class StoredValue {
    public String text = "";
    public byte[] bytes = Constants.EMPTY_BYTES;

    public void read(Asn1Reader buf, int opcode) {
        // Text then bytes, the same field order as write, so the two stay symmetric.
        buf.beginField(opcode);
        text = buf.readString();
        bytes = buf.readBytes();
        buf.endField();
    }

    public void write(Asn1Writer buf, int opcode) {
        buf.beginField(opcode);
        buf.writeString(text);
        buf.writeBytes(bytes);
        buf.endField();
    }
}
