/*
 * Runs a TCP server for a MySQL-style wire protocol. open binds the port and starts an accept
 * thread, and acceptAll starts one serve thread per socket. serve registers the connection by
 * name, checks the address and the connection count, then pumps bytes into the session that
 * createSession builds. Writes go through sendBytes, which looks a connection up by name. remove
 * is the one teardown path: it closes the socket, which ends that connection's read loop, and then
 * closes any session that register attached.
 */
package IxtaRio;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import javax.net.ssl.SSLContext;

/**
 * A TCP server: one thread accepts, and one thread a connection reads and hands the bytes to the session that
 * createSession builds. Connections are known by name; a session registers itself once its client has logged in.
 */
abstract class ServerBase extends ConnectionRegistry implements ServerComponent, ErrorLog {
    /**
     * Prefixes every connection name and every logged error line.
     */
    private final String protocol;
    /**
     * Volatile because the accept thread and every serve thread read it while stopListening and
     * open write it.
     */
    protected volatile boolean stopped;
    protected ServerSocket acceptor;
    /** The options handed to each session and provider. */
    protected final Map<String, String> options = new ConcurrentHashMap<String, String>();
    protected final ProviderRegistry providers = new ProviderRegistry();
    protected final DatabaseList databases = new DatabaseList();
    protected MySqlRemotingConnectionFactory connectionFactory;
    protected String url;
    /**
     * Keyed by connection name; an entry lives from the start of serve until remove, and its count
     * is what maxConnections is checked against.
     */
    private final Map<String, Connection> connections = new ConcurrentHashMap<String, Connection>();
    private final AtomicInteger counter = new AtomicInteger();
    /**
     * Defaults: port 3306 and 100 connections; an outBufferSize of 0 leaves the socket's own send
     * buffer size.
     */
    private int port = 3306, maxConnections = 100, outBufferSize, sslProtocols;
    private boolean keepAlive;
    /**
     * Both are in milliseconds, and 0 means no limit: socket read timeout 0 blocks forever, and
     * serve skips the session check when it is 0.
     */
    private long sessionTimeout, idleTcpTimeout;
    private String allowedIpAddresses, sslCipherSuites;
    private SSLContext sslContext;

    /**
     * Also serves as the lock that keeps writes from different threads from interleaving on one
     * socket.
     */
    private static final class Connection {
        final Socket socket;
        final OutputStream out;
        final long started = System.currentTimeMillis();
        /**
         * Null until register attaches the logged-in session.
         */
        StatusMonitor session;

        Connection(Socket socket) throws java.io.IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }
    }

    protected ServerBase(String protocol) {
        this.protocol = protocol;
    }

    protected abstract ProtocolListener createSession(String name);

    public String getVersion() { return "8.0.36"; }

    /** The setters with empty bodies take settings that setProperty knows and this server has no use for. */
    public void setListeningPort(int port) { this.port = port; }
    public void setAuthenticateClients(boolean value) { }
    public void setKeepAlive(boolean value) { this.keepAlive = value; }
    public void setKeepAliveTime(int value) { }
    public void setKeepAliveInterval(int value) { }
    public void setMaxConnections(int value) { this.maxConnections = value; }
    public void setMaxThreads(int value) { }
    public void setSessionTimeout(long value) { this.sessionTimeout = value; }
    public void setIdleTcpTimeout(long value) { this.idleTcpTimeout = value; }
    public void setMaxSessions(int value) { }
    public void setMaxUsers(int value) { }
    public void setMaxDatabases(int value) { }
    public void setAllowedIpAddresses(String value) { this.allowedIpAddresses = value; }
    public void setOutBufferSize(int value) { this.outBufferSize = value; }
    public void setSslCipherSuites(String value) { this.sslCipherSuites = value; }
    public void setSslProtocols(int value) { this.sslProtocols = value; }
    public void setDynamicIpBlocking(boolean value) { }

    /** A startup argument name=value names a database and the driver connection string it stands for. */
    public void addStartupArgument(String argument) {
        // The name must be non-empty, so "=x" and text without '=' are ignored; the split is at
        // the first '=', so a value may itself contain '='.
        int eq = argument.indexOf('=');
        if (eq > 0) databases.add(new Database(argument.substring(0, eq), argument.substring(eq + 1)));
    }

    /** Each property, its text read as a number or a boolean where it is one. */
    public void setProperties(PropertyBag properties) throws DriverException {
        try {
            for (String name : properties.keys()) {
                String v = properties.get(name);
                // Only 1 to 9 digits become an Integer, so the value always fits an int: "3307"
                // gives 3307, "TRUE" gives Boolean true, and "10000000000" stays a String.
                setProperty(name, v.matches("-?\\d{1,9}") ? Integer.valueOf(v) : v.equalsIgnoreCase("true") || v.equalsIgnoreCase("false") ? Boolean.valueOf(v) : v);
            }
        } catch (Exception e) {
            throw Errors.wrap(e);
        }
    }

    /** Listens on ListeningPort; url is the driver URL that each database's connection string follows. */
    public void open(String url, MySqlRemotingConnectionFactory factory) throws DriverException {
        this.url = url;
        this.connectionFactory = factory;
        try {
            // With port 0 the system picks a free port, which getLocalPort then reports.
            acceptor = new ServerSocket(port);
        } catch (Exception e) {
            throw Errors.wrap(e);
        }
        // Set before the accept thread starts, so that its loop does not end at once after an
        // earlier stop.
        stopped = false;
        ThreadPoolRegistry.DEFAULT.newThread(this::acceptAll).start();
    }

    /**
     * Valid only after open, since acceptor is null until then.
     */
    public int getLocalPort() { return acceptor.getLocalPort(); }

    /** The TLS context of the configured certificate, or null when there is none. */
    public synchronized SSLContext getSslContext() {
        Object[] cert = getCertificate();
        // A context that was built once is reused; a failed build is not cached, so the next call
        // tries again.
        if (sslContext != null || cert == null) return sslContext;
        try {
            return sslContext = SecureEngine.context((String) cert[1], (String) cert[2]);
        } catch (Exception e) {
            log(0, protocol, ErrorMessages.of(e));
            return null;
        }
    }

    @Override
    String getCipherSuites() { return sslCipherSuites; }

    @Override
    int getProtocols() { return sslProtocols; }

    protected void stopListening() throws Exception {
        stopped = true;
        // Each remove closes a socket, which makes that connection's blocked read fail and its
        // serve thread end.
        for (String name : connections.keySet()) remove(name);
    }

    private void acceptAll() {
        while (!stopped) {
            try {
                Socket socket = acceptor.accept();
                ThreadPoolRegistry.DEFAULT.newThread(() -> serve(socket)).start();
            } catch (Exception e) {
                // Accept failures caused by stopping or by a closed acceptor are expected and are
                // not logged.
                if (!stopped && !acceptor.isClosed()) log(0, protocol, ErrorMessages.of(e));
            }
        }
    }

    private void serve(Socket socket) {
        // With protocol "p", the third accepted socket is named "p-3".
        String name = protocol + "-" + counter.incrementAndGet();
        try {
            Connection connection = new Connection(socket);
            // Registered before the checks, because refuse writes through sendBytes, which finds
            // the connection by this name; the finally block removes it in every case.
            connections.put(name, connection);
            String address = socket.getInetAddress().getHostAddress();
            if (!isAllowed(address)) {
                refuse(name, 1130, Messages.format("Host '{0}' is not allowed to connect to this server.", address));
                return;
            }
            // The count includes this connection, so with maxConnections 100 the 101st concurrent
            // one is refused.
            if (connections.size() > maxConnections) {
                refuse(name, 1040, "Too many connections");
                return;
            }
            socket.setKeepAlive(keepAlive);
            socket.setTcpNoDelay(true);
            if (outBufferSize > 0) socket.setSendBufferSize(outBufferSize);
            // A read that waits longer than idleTcpTimeout throws SocketTimeoutException, which is
            // handled below.
            socket.setSoTimeout((int) idleTcpTimeout);
            ProtocolListener session = createSession(name);
            session.start();
            InputStream in = socket.getInputStream();
            byte[] buffer = new byte[16384];
            // The loop ends when another thread has removed the connection or when read reports
            // end of stream.
            for (int n; contains(name) && (n = in.read(buffer)) > 0;) {
                // Checked only when a read returns data, so a silent client is ended by
                // idleTcpTimeout, not by this check.
                if (sessionTimeout > 0 && System.currentTimeMillis() - connection.started > sessionTimeout) break;
                session.handleIncoming(buffer, 0, n);
            }
        } catch (SocketTimeoutException e) {
            log(1, name, "The connection was idle too long.");
        } catch (Exception e) {
            // After a stop, the closed sockets make reads throw, so those failures are not logged.
            if (!stopped) log(0, name, ErrorMessages.of(e));
        } finally {
            remove(name);
        }
    }

    private boolean isAllowed(String address) throws Exception {
        if (SettingsUtil.isNullOrEmpty(allowedIpAddresses)) return true;
        for (String allowed : allowedIpAddresses.split("[,;\\s]+"))
            if (allowed.equals("*") || allowed.equals(address) || InetAddress.getByName(allowed).getHostAddress().equals(address)) return true;
        return false;
    }

    private void refuse(String name, int code, String message) {
        // The client gets the error packet before the connection is dropped; the log call uses
        // level 1, which log does not print.
        byte[] error = PacketBuilder.errorPacket(0, new ServerError(code, "HY000", message), Encodings.DEFAULT);
        sendBytes(name, error, 0, error.length);
        log(1, name, message);
    }

    @Override
    void sendBytes(String name, byte[] data, int offset, int length) {
        Connection connection = connections.get(name);
        if (connection == null) return;
        try {
            // Write and flush happen as one step per connection, so two threads cannot mix their
            // packets.
            synchronized (connection) {
                connection.out.write(data, offset, length);
                connection.out.flush();
            }
        } catch (Exception e) {
            // A failed write tears the connection down, which also ends its read loop.
            remove(name);
        }
    }

    @Override
    void deliver(String name, byte[] data, int offset, int length) {
        sendBytes(name, data, offset, length);
    }

    @Override
    boolean contains(String name) { return connections.containsKey(name); }

    @Override
    void remove(String name) {
        // The map removal makes remove idempotent: only the first caller for a name closes
        // anything.
        Connection connection = connections.remove(name);
        if (connection == null) return;
        try {
            // A failure to close is ignored, so the session below is still closed.
            connection.socket.close();
        } catch (Exception e) {
        }
        if (connection.session != null) connection.session.close();
    }

    @Override
    Object find(String name) { return connections.get(name); }

    @Override
    void register(String name, StatusMonitor session) {
        Connection connection = connections.get(name);
        // Ignored when the connection has already been removed.
        if (connection != null) connection.session = session;
    }

    /** The sessions of the logged-in clients. */
    List<StatusMonitor> sessions() {
        List<StatusMonitor> list = new ArrayList<StatusMonitor>();
        // Connections whose client has not logged in, and so have no session, are left out.
        for (Connection c : connections.values()) if (c.session != null) list.add(c.session);
        return list;
    }

    @Override
    void reportError(String name, int code, String message) { log(0, name, code + ": " + message); }

    /**
     * Level 2, so log does not print it.
     */
    @Override
    void reportMessage(String name, String message) { log(2, name, message); }

    /** Errors (level 0) go to the standard error stream. */
    @Override
    public void log(int level, String connection, String message) {
        // Levels 1 and 2 are dropped.
        if (level == 0) System.err.println(protocol + " " + connection + ": " + message);
    }
}
