package IxtaRio;

/** A task over numbered input and output streams; copyAll does its work. */
abstract class StreamTask {
    /**
     * Empty until setStreams is called, so getInput or getOutput before then throws
     * ArrayIndexOutOfBoundsException.
     */
    private SourceStream[] inputs = new SourceStream[0];
    private ByteSink[] outputs = new ByteSink[0];

    /** Nothing reads the bytes the task expects to move. */
    StreamTask(long length) { }

    void setStreams(SourceStream[] inputs, ByteSink[] outputs) {
        this.inputs = inputs;
        this.outputs = outputs;
    }

    SourceStream getInput(int index) { return inputs[index]; }

    ByteSink getOutput(int index) { return outputs[index]; }

    public abstract void copyAll() throws DriverException;
}
