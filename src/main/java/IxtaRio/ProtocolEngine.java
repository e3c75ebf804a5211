package IxtaRio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The engine of ProtocolClient: sends a request to the peer that is its client object (an InetSocketAddress) and reads
 * the reply to the end of the stream, tried again `retries` times when the connection fails. ProtocolClient sets it
 * synchronous, with no prefix or suffix and not secure, so the end of the request is the end of what it sends. The reply
 * is also reported as onText.
 */
public class ProtocolEngine {
    public boolean initializing;
    private final ProtocolEvents events;
    private final Object peer;
    /**
     * All three stay 0 until set. A 0 timeout waits without limit, and a 0 buffer size reads
     * nothing, leaving the reply empty.
     */
    private int timeout, bufferSize, retries;

    public ProtocolEngine(ProtocolEvents events, Object peer) throws DriverException {
        this.events = events;
        this.peer = peer;
    }

    /** The settings below that store nothing keep ProtocolClient's defaults, which no call can change. */
    public void setAsync(boolean async) throws DriverException { }
    public void setMode(int mode) throws DriverException { }
    public void setTimeout(int timeout) throws DriverException { this.timeout = timeout; }
    public void setBufferSize(int bufferSize) throws DriverException { this.bufferSize = bufferSize; }
    public void setPrefix(byte[] prefix) throws DriverException { }
    public void setSuffix(byte[] suffix) throws DriverException { }
    public void setSecure(boolean secure) throws DriverException { }
    public void setRetries(int retries) throws DriverException { this.retries = retries; }

    public String query(String request) throws DriverException {
        // Any other peer fails at once and is not retried.
        if (!(peer instanceof InetSocketAddress)) throw new DriverException("The protocol client has no peer address to send to.");
        InetSocketAddress address = (InetSocketAddress) peer;
        // retries n allows up to n+1 attempts; for example, retries 2 gives attempts 0, 1 and 2.
        for (int attempt = 0; ; attempt++) {
            // Each attempt opens a new socket, and try-with-resources closes it even when the
            // reply is returned.
            try (Socket socket = new Socket()) {
                socket.connect(address, timeout);
                socket.setSoTimeout(timeout);
                socket.getOutputStream().write(request.getBytes(StandardCharsets.UTF_8));
                // Half-closing the output tells the peer the request is complete. The reply is
                // then read until the peer closes.
                socket.shutdownOutput();
                InputStream in = socket.getInputStream();
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[bufferSize];
                // read returns -1 at the end of the stream. With an empty buffer it returns 0,
                // which also ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) reply.write(buffer, 0, n);
                // Decoding only after the whole reply is in means no multi-byte character is split
                // across reads.
                String text = reply.toString(StandardCharsets.UTF_8);
                // A RuntimeException from onText is not an IOException, so it is not retried.
                events.onText(text);
                return text;
            } catch (IOException e) {
                // Timeouts are IOExceptions too, so they are retried. Only the last failure is
                // reported.
                if (attempt >= retries) throw new DriverException("The request to " + address + " failed: " + e.getMessage(), e);
            }
        }
    }
}
