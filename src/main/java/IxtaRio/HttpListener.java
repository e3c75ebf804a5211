package IxtaRio;

/** Receives an HTTP response: each header, then the body in blocks (block type 1). */
public interface HttpListener {
    void onHeader(String name, String value);

    void onData(int blockType, long bytesSoFar, int rows, byte[] data);
}
