package IxtaRio;

class FrameSection {
    public AsnObject head = new AsnObject();
    public AsnObject tail = new AsnObject();
    /**
     * Holds the shared empty array until read replaces it.
     */
    public byte[] data = Constants.EMPTY_BYTES;

    public FrameSection() {
    }

    /**
     * A frame consists of head data, tail data, and byte data.
     *
     * @param ins the input stream
     * @param dlen the length of the data
     */
    public void read(Asn1Reader ins, int dlen) {

        // Head, tail and data must be read in this order between enterFrame and exitFrame.
        ins.enterFrame(dlen);

        // read the header and tail
        head.read(ins);
        tail.read(ins);

        // read the data
        data = ins.readBytes();

        ins.exitFrame();
    }
}
