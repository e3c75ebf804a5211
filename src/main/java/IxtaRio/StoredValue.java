package IxtaRio;

class StoredValue {
    public String text = "";
    public byte[] bytes = Globals.EMPTY_BYTES;

    public void read(MessageReader buf, int opcode) {
        // Text then bytes, the same field order as write, so the two stay symmetric.
        buf.beginField(opcode);
        text = buf.readString();
        bytes = buf.readBytes();
        buf.endField();
    }

    public void write(MessageWriter buf, int opcode) {
        buf.beginField(opcode);
        buf.writeString(text);
        buf.writeBytes(bytes);
        buf.endField();
    }
}
