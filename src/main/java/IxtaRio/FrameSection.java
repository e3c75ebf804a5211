package IxtaRio;

class FrameSection {
    public FrameHead head = new FrameHead();
    public FrameTail tail = new FrameTail();
    public byte[] data = Constants.EMPTY_BYTES;

    public FrameSection() {
    }

    /**
     * A frame consists of head data, tail data, and byte data.
     *
     * @param ins the input stream
     * @param dlen the length of the data
     */
    public void read(FrameReader ins, int dlen) {

        ins.enterFrame(dlen);

        // read the header and tail
        head.read(ins);
        tail.read(ins);

        // read the data
        data = ins.readBytes();

        ins.exitFrame();
    }
}
