package IxtaRio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLSocketFactory;

/**
 * The engine of ProtocolClient: sends a request framed by the prefix and suffix bytes to the peer that is its client
 * object (an InetSocketAddress), over TLS when secure, and reads the reply up to the suffix (or to the end of the
 * stream when there is none). The reply is also reported as onText; asynchronously, only there.
 */
public class ProtocolEngine {
    public boolean initializing;
    private final ProtocolEvents events;
    private final Object peer;
    private boolean async, secure;
    private int timeout, bufferSize, retries;
    private byte[] prefix = new byte[0], suffix = new byte[0];

    public ProtocolEngine(ProtocolEvents events, Object peer) throws DriverException {
        this.events = events;
        this.peer = peer;
    }

    public void setAsync(boolean async) throws DriverException { this.async = async; }
    /** Request and reply are one framed exchange; no other mode is known. */
    public void setMode(int mode) throws DriverException { }
    public void setTimeout(int timeout) throws DriverException { this.timeout = timeout; }
    public void setBufferSize(int bufferSize) throws DriverException { this.bufferSize = bufferSize; }
    public void setPrefix(byte[] prefix) throws DriverException { this.prefix = prefix; }
    public void setSuffix(byte[] suffix) throws DriverException { this.suffix = suffix; }
    public void setSecure(boolean secure) throws DriverException { this.secure = secure; }
    public void setRetries(int retries) throws DriverException { this.retries = retries; }

    public String query(String request) throws DriverException {
        if (!(peer instanceof InetSocketAddress)) throw new DriverException("The protocol client has no peer address to send to.");
        if (!async) return exchange(request);
        new Thread(() -> {
            try {
                exchange(request);
            } catch (DriverException e) {
                events.onText(e.getMessage());
            }
        }).start();
        return null;
    }

    /** One exchange, tried again `retries` times when the connection fails. */
    private String exchange(String request) throws DriverException {
        InetSocketAddress address = (InetSocketAddress) peer;
        for (int attempt = 0; ; attempt++) {
            try (Socket socket = secure ? SSLSocketFactory.getDefault().createSocket() : new Socket()) {
                socket.connect(address, timeout);
                socket.setSoTimeout(timeout);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(prefix);
                out.write(request.getBytes(StandardCharsets.UTF_8));
                out.write(suffix);
                socket.getOutputStream().write(out.toByteArray());
                socket.getOutputStream().flush();
                // Without a suffix the peer sees the request's end as the end of the stream.
                if (suffix.length == 0 && !secure) socket.shutdownOutput();
                InputStream in = socket.getInputStream();
                ByteArrayBuilder reply = new ByteArrayBuilder();
                byte[] buffer = new byte[bufferSize];
                for (int n; (suffix.length == 0 || ByteArrayBuilder.indexOf(reply.getData(), suffix, 0, reply.length()) < 0) && (n = in.read(buffer)) > 0; )
                    reply.append(buffer, 0, n);
                int end = suffix.length == 0 ? -1 : ByteArrayBuilder.indexOf(reply.getData(), suffix, 0, reply.length());
                int start = prefix.length > 0 && ByteArrayBuilder.regionEquals(reply.getData(), 0, prefix, 0, prefix.length) ? prefix.length : 0;
                String text = new String(reply.getData(), start, (end < 0 ? reply.length() : end) - start, StandardCharsets.UTF_8);
                events.onText(text);
                return text;
            } catch (IOException e) {
                if (attempt >= retries) throw new DriverException("The request to " + address + " failed: " + e.getMessage(), e);
            }
        }
    }
}
