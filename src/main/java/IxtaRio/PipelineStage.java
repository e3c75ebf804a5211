package IxtaRio;

/** A stage of a processing pipeline: its data window and where the next step writes. */
interface PipelineStage {
    byte[] getData();

    /**
     * getData is read from getOffset, for getCount bytes.
     */
    int getOffset();

    int getCount();

    ByteSink getOutput();
}
