package IxtaRio;

/**
 * Represents a secure session.
 */
final class SecureSession implements SecureEngineListener, SecureSessionEndpoint {

    // session id
    private final String sessionKey;
    // protocol handler
    private final SecureEngine engine;
    // secure state
    private SecureState state;
    // shared handler
    private DataHandler handler;
    // protocol config
    private final SecureConfig config;

    /**
     * Constructor.
     * @param sessionKey A session id.
     * @param config The protocol config.
     */
    public SecureSession(String sessionKey, SecureConfig config) {
        // The state starts as IDLE and is set to IDLE again at the end of the constructor.
        this.state = SecureState.IDLE_STATE;
        // init the session and engine
        this.sessionKey = sessionKey;
        // This session serves as both the listener and the endpoint of its engine.
        this.engine = new SecureEngine(this, this);
        // The engine runs in server mode and does not ask for client certificates.
        this.engine.setClientMode(false);
        // set the certificates
        if (config.getCertificate() != null) {
            // The certificate array holds an Integer at index 0 and Strings at indexes 1 to 3. Any
            // other types throw ClassCastException.
            this.engine.setCertificate(
                ((Integer) config.getCertificate()[0]).intValue(),
                (String) config.getCertificate()[1],
                (String) config.getCertificate()[2],
                (String) config.getCertificate()[3]);
        }
        // set the specifics
        this.engine.setCipherSuites(config.getCipherSuites());
        this.engine.setProtocols(config.getProtocols());
        this.engine.setRequireClientAuth(false);
        // record the config
        this.config = config;
        // initialize the state
        this.state = SecureState.IDLE_STATE;
    }

    // start the engine listening for a connection
    @Override
    public void start() {
        // After start, the next received bytes are treated as the client hello.
        engine.listen();
        state = SecureState.WAIT_CLIENT_HELLO_STATE;
    }

    // send plain bytes
    @Override
    public void send(byte[] data, int start, int num) throws DriverException {
        // encrypted
        if (state == SecureState.HAND_SHAKE_DONE_STAGE) {
            // After the handshake, data is encrypted by the engine. In IDLE it is delivered in
            // clear. In the handshake states, sent data is not delivered at all.
            engine.write(data, start, num, 1);
        } 
        // clear-text
        else if (state == SecureState.IDLE_STATE) {
            config.deliver(sessionKey, data, start, num);
        }

        // in case anyone is listening
        if (config.monitor != null) {
            // The monitor sees the plain bytes in every state, including when nothing is
            // delivered.
            config.monitor.onData(sessionKey, data, start, num);
        }
    }

    // receive bytes from the socket
    @Override
    public void receive(byte[] data, int start, int num) throws DriverException {
        // Each receive call moves the handshake one step: the hello, then the key change. If
        // engine.receive throws, the state stays at a RECV value that no branch handles, so later
        // data is ignored.
        if (state == SecureState.WAIT_CLIENT_HELLO_STATE) {
            state = SecureState.RECV_CLIENT_HELLO_STATE;
            engine.receive(data, start, num);
            state = SecureState.SENT_SERVER_HELLO_STATE;
        } 
        // key change after the server hello
        else if (state == SecureState.SENT_SERVER_HELLO_STATE) {
            state = SecureState.RECV_KEY_CHANGE_STATE;
            engine.receive(data, start, num);
            state = SecureState.HAND_SHAKE_DONE_STAGE;
        }
        // handshake done
        else if (state == SecureState.HAND_SHAKE_DONE_STAGE) {
            engine.receive(data, start, num);
        } 
        // send unencrypted data directly to handler
        else if (state == SecureState.IDLE_STATE) {
            // The handler must be set before clear-text data arrives.
            handler.handle(data, start, num);
        }
    }

    // set the handler
    @Override
    public void setHandler(DataHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClose() {
    }

    @Override
    public void sendData(byte[] data, int start, int num) {
        // Data the engine hands back goes to the same handler used for clear text.
        handler.handle(data, start, num);
    }

    @Override
    public void notifyError(int code, String msg) {
        config.reportError(sessionKey, code, msg);
    }

    @Override
    public void acceptCertificate(
        byte[] cert,
        String certId,
        String subject,
        String name,
        boolean[] accept) {
        // accept
        accept[0] = true;
    }

    // nothing to do
    @Override
    public void onHandshakeStart() {
    }

    // nothing to do
    @Override
    public void checkCertificate(
        byte[] cert,
        String certId,
        String subject,
        String name,
        boolean[] accept) {
    }

    // deliver data to the config
    @Override
    public void writeOutbound(byte[] b, int s, int n) {
        try {
            // The checked exception is wrapped because this callback declares none.
            config.deliver(sessionKey, b, s, n);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // pass a message to the config
    @Override
    public void notifyMessage(String msg) {
        config.reportMessage(sessionKey, msg);
    }
}
