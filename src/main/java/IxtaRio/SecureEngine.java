/*
 * Runs the server side of a TLS session on the JDK's SSLEngine while another layer carries the
 * bytes. setCertificate builds the SSLContext from a PKCS12 file, and setCipherSuites and
 * setProtocols store options. listen must run after these, since it creates the engine and the
 * inbound buffer that receive and write use. receive buffers the peer's records, runs delegated
 * tasks, answers the handshake and unwraps plain data to the listener's sendData, while write and
 * handshake replies leave through writeOutbound.
 */
package IxtaRio;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLEngineResult.HandshakeStatus;

/** TLS over bytes that someone else carries, on the JDK's SSLEngine: receive takes records, write makes them. */
final class SecureEngine {
    /** The key store type of setCertificate. */
    public static final int PKCS12 = 0;
    private final SecureEngineListener listener;
    private SSLContext context;
    private SSLEngine engine;
    private String cipherSuites;
    private int protocols;
    /**
     * Holds peer bytes that are not yet unwrapped, across receive calls.
     */
    private ByteBuffer incoming = ByteBuffer.allocate(0);

    public SecureEngine(SecureEngineListener listener, Object owner) { this.listener = listener; }

    /** SecureSession runs it as a server that asks for no client certificate: these two settings have that one value. */
    public void setClientMode(boolean clientMode) { }

    public void setRequireClientAuth(boolean requireClientAuth) { }

    /**
     * A failure is reported through notifyError rather than thrown, so context keeps its earlier
     * value.
     */
    public void setCertificate(int storeType, String store, String password, String subject) {
        try {
            context = context(store, password);
        } catch (Exception e) {
            listener.notifyError(0, ErrorMessages.of(e));
        }
    }

    /** The context of the key in a key store file. */
    static SSLContext context(String store, String password) throws Exception {
        // The file is always read as PKCS12, and the one password unlocks both the store and its
        // key.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source leave the JDK defaults in place.
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    public void setCipherSuites(String cipherSuites) { this.cipherSuites = cipherSuites; }

    /** 1 allows TLS 1.2, 2 TLS 1.3; 0 leaves the JDK's choice. */
    public void setProtocols(int protocols) { this.protocols = protocols; }

    /** Waits for the client's hello. */
    public void listen() {
        engine = context.createSSLEngine();
        engine.setUseClientMode(false);
        // Suites may be separated by commas, semicolons or whitespace, so "A, B;C" yields three
        // names.
        if (!SettingsUtil.isNullOrEmpty(cipherSuites)) engine.setEnabledCipherSuites(cipherSuites.split("[,;\\s]+"));
        // protocols is a bit mask: 3 enables both TLSv1.2 and TLSv1.3, and 1 enables only TLSv1.2.
        if (protocols != 0) {
            List<String> enabled = new ArrayList<String>();
            if ((protocols & 1) != 0) enabled.add("TLSv1.2");
            if ((protocols & 2) != 0) enabled.add("TLSv1.3");
            engine.setEnabledProtocols(enabled.toArray(new String[0]));
        }
        incoming = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
        listener.onHandshakeStart();
    }

    /** TLS records from the peer: the handshake goes on, and plain data goes to the listener's sendData. */
    public synchronized void receive(byte[] data, int start, int num) throws DriverException {
        try {
            // The buffer is in write mode here, so position is the count of bytes still held; the
            // new buffer fits those bytes, the new ones and one more packet.
            if (incoming.remaining() < num) {
                ByteBuffer bigger = ByteBuffer.allocate(incoming.position() + num + engine.getSession().getPacketBufferSize());
                incoming.flip();
                incoming = bigger.put(incoming);
            }
            // Flipping puts the buffer in read mode for unwrap; compact at the end returns it to
            // write mode and keeps any partial record.
            incoming.put(data, start, num).flip();
            while (true) {
                HandshakeStatus status = engine.getHandshakeStatus();
                // Delegated tasks run inline on this thread before the handshake can go on.
                if (status == HandshakeStatus.NEED_TASK) {
                    for (Runnable task; (task = engine.getDelegatedTask()) != null;) task.run();
                } else if (status == HandshakeStatus.NEED_WRAP) {
                    // A handshake reply is made from no application data and sent out by wrap.
                    wrap(ByteBuffer.allocate(0));
                } else {
                    ByteBuffer plain = ByteBuffer.allocate(engine.getSession().getApplicationBufferSize());
                    SSLEngineResult result = engine.unwrap(incoming, plain);
                    if (plain.position() > 0) listener.sendData(plain.array(), 0, plain.position());
                    // Any status other than OK, such as BUFFER_UNDERFLOW for a partial record,
                    // ends the loop, and the leftover bytes stay buffered.
                    if (result.getStatus() != SSLEngineResult.Status.OK) break;
                    // An unwrap that consumed and produced nothing, with the handshake state
                    // unchanged, cannot progress, so the loop stops instead of spinning.
                    if (result.bytesConsumed() == 0 && result.bytesProduced() == 0 && engine.getHandshakeStatus() == status) break;
                }
            }
            // The peer's close_notify ends inbound data, and the listener hears of it through
            // onClose.
            if (engine.isInboundDone()) listener.onClose();
            incoming.compact();
        } catch (Exception e) {
            // The error is both reported to the listener and thrown to the caller.
            listener.notifyError(0, ErrorMessages.of(e));
            throw new DriverException(ErrorMessages.of(e), e);
        }
    }

    /** Plain data to the peer, as TLS records through the listener's writeOutbound. */
    public synchronized void write(byte[] data, int start, int num, int flags) throws DriverException {
        try {
            ByteBuffer plain = ByteBuffer.wrap(data, start, num);
            // One wrap consumes at most one record's worth of data, so the loop runs until every
            // plain byte has gone out.
            do wrap(plain);
            while (plain.hasRemaining());
        } catch (Exception e) {
            throw new DriverException(ErrorMessages.of(e), e);
        }
    }

    private void wrap(ByteBuffer plain) throws Exception {
        // Each call uses a fresh buffer of one packet size, and only the bytes actually produced
        // go to writeOutbound.
        ByteBuffer records = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
        engine.wrap(plain, records);
        if (records.position() > 0) listener.writeOutbound(records.array(), 0, records.position());
    }
}
