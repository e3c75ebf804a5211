package IxtaRio;

class PacketSection {
    public int version = 0;
    public AsnObject header = null;
    public AsnObject body = null;

    public PacketSection() {
        header = new AsnObject();
        // The header uses the default constructor while the body is created with 49.
        body = new AsnObject(49);
    }

    /**
     * A packet consists of a version followed by a heap header and a heap
     * body.
     *
     * @param ins the input stream
     */
    public void read(Asn1Reader ins) {

        // Version, header and body are read in this order within a single section.
        ins.enterSection();

        // read the version number
        version = ins.readInt();

        // read the heap header and body
        header.read(ins);
        body.read(ins);

        ins.exitSection();
    }
}
