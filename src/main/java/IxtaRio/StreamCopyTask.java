/*
 * Copies every byte from the first input to the first output in 4096-byte chunks, stopping once
 * read returns zero or a negative count.
 */
package IxtaRio;

/**
 * 入力ストリームの内容を出力ストリームへコピーするタスク。
 */
final class StreamCopyTask extends StreamTask {
    public StreamCopyTask() {
        super(0L);
    }

    @Override
    public void copyAll() throws DriverException {
        SourceStream source = getInput(0);
        ByteSink target = getOutput(0);
        byte[] buffer = new byte[4096];
        int read;
        while ((read = source.read(buffer, 0, buffer.length)) > 0) {
            target.write(buffer, 0, read);
        }
    }
}
