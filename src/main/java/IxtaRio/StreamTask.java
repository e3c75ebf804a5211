package IxtaRio;

/** A task over numbered input and output streams; copyAll does its work. */
abstract class StreamTask {
    /** The bytes the task expects to move, 0 when that is not known. */
    protected final long length;
    private SourceStream[] inputs = new SourceStream[0];
    private ByteSink[] outputs = new ByteSink[0];

    StreamTask(long length) { this.length = length; }

    void setStreams(SourceStream[] inputs, ByteSink[] outputs) {
        this.inputs = inputs;
        this.outputs = outputs;
    }

    SourceStream getInput(int index) { return inputs[index]; }

    ByteSink getOutput(int index) { return outputs[index]; }

    public abstract void copyAll() throws DriverException;
}
