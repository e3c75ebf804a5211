/*
 * Turns outgoing messages into UTF-8 bytes and delivers them, either inline or, when Async is set,
 * on a new thread. setActive owns one bound DatagramSocket and a daemon receiver thread that
 * checks each incoming datagram against the RFC 3164 header. The socket field is shared: UDP sends
 * reuse it when it is present, query reports its port, and closing it is what stops the receiver.
 * Settings go through query, which parses "Name" or "Name=Value" and calls the matching setter.
 */
package IxtaRio;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sends syslog messages over UDP, or over TCP (one message a line) when UseTCP is set, and while Active receives them on
 * LocalPort and reports each through onTransfer. Settings are read and set with query("Name") and query("Name=Value").
 */
class SyslogEngine {
    /**
     * The groups are the priority digits, the fixed-width timestamp with its day padded by a
     * space, the host, and the rest; DOTALL lets the message span lines.
     */
    private static final Pattern HEADER = Pattern.compile("<(\\d{1,3})>([A-Z][a-z]{2} [ \\d]\\d \\d\\d:\\d\\d:\\d\\d) (\\S+) (.*)", Pattern.DOTALL);
    /**
     * Indexed by priority / 8, so its 24 entries cover priorities 0 to 191.
     */
    private static final String[] FACILITIES = { "kern", "user", "mail", "daemon", "auth", "syslog", "lpr", "news", "uucp", "cron",
            "authpriv", "ftp", "ntp", "audit", "alert", "clock", "local0", "local1", "local2", "local3", "local4", "local5", "local6", "local7" };
    /**
     * Indexed by priority % 8.
     */
    private static final String[] SEVERITIES = { "Emergency", "Alert", "Critical", "Error", "Warning", "Notice", "Informational", "Debug" };

    boolean initializing;
    private final SyslogEvents events;
    private boolean async, useTcp;
    private String remoteHost;
    private int localPort, remotePort;
    private DatagramSocket socket;

    SyslogEngine(SyslogEvents events, Object owner) { this.events = events; }

    public void setAsync(boolean async) throws DriverException { this.async = async; }

    public void setLocalPort(int port) throws DriverException { localPort = port; }

    public void setRemoteHost(String host) throws DriverException { remoteHost = host; }

    public void setRemotePort(int port) throws DriverException { remotePort = port; }

    /** Binds LocalPort and receives there until switched off. */
    public synchronized void setActive(boolean active) throws DriverException {
        // Asking for the state it already has does nothing, so setting Active to true twice binds
        // only once.
        if (active == (socket != null)) return;
        if (!active) {
            // Closing makes the receiver's blocked receive throw; the receiver then finds its
            // socket closed and ends without a report.
            socket.close();
            socket = null;
            return;
        }
        try {
            socket = new DatagramSocket(localPort);
        } catch (IOException e) {
            throw new DriverException(e.getMessage(), e);
        }
        // The receiver gets this socket and not the field, so after off-then-on an old thread
        // watches only its own closed socket and stops.
        DatagramSocket bound = socket;
        Thread receiver = new Thread(() -> receive(bound), "syslog receiver");
        receiver.setDaemon(true);
        receiver.start();
    }

    public void send(SyslogMessage message) throws DriverException {
        // An async send has no caller to throw to, so its failure is reported through onStatus
        // with the exception's error code.
        if (async) new Thread(() -> {
            try {
                deliver(message);
            } catch (DriverException e) {
                events.onStatus(e.getErrorCode(), e.getMessage());
            }
        }).start();
        else deliver(message);
    }

    private void deliver(SyslogMessage message) throws DriverException {
        byte[] packet = message.toString().getBytes(StandardCharsets.UTF_8);
        try {
            if (useTcp) {
                // Each TCP message opens its own connection, writes the bytes followed by a
                // newline that ends the message, and closes.
                try (Socket tcp = new Socket(remoteHost, remotePort)) {
                    tcp.getOutputStream().write(packet);
                    tcp.getOutputStream().write('\n');
                }
                return;
            }
            DatagramPacket datagram = new DatagramPacket(packet, packet.length, InetAddress.getByName(remoteHost), remotePort);
            // Read once so that the null check and the send see the same socket; when inactive, a
            // temporary socket bound to LocalPort sends the datagram and is closed.
            DatagramSocket active = socket;
            if (active != null) active.send(datagram);
            else try (DatagramSocket s = new DatagramSocket(localPort)) {
                s.send(datagram);
            }
        } catch (IOException e) {
            throw new DriverException(e.getMessage(), e);
        }
    }

    /** RemoteHost, RemotePort, LocalPort, Active, Async or UseTCP: "Name" gives its value, "Name=Value" sets it first. */
    public String query(String request) throws DriverException {
        int eq = request.indexOf('=');
        // The name is trimmed and matched ignoring case; with no '=' the value is null and the
        // setting is only read. For example, " remoteport = 514 " sets 514 and returns "514".
        String name = (eq < 0 ? request : request.substring(0, eq)).trim(), value = eq < 0 ? null : request.substring(eq + 1).trim();
        try {
            switch (name.toLowerCase()) {
                case "remotehost":
                    if (value != null) setRemoteHost(value);
                    return remoteHost;
                case "remoteport":
                    if (value != null) setRemotePort(Integer.parseInt(value));
                    return String.valueOf(remotePort);
                case "localport":
                    if (value != null) setLocalPort(Integer.parseInt(value));
                    // While active, this reports the port actually bound, which differs from
                    // LocalPort when that is 0 and the system chose a port.
                    return String.valueOf(socket != null ? socket.getLocalPort() : localPort);
                case "active":
                    if (value != null) setActive(Boolean.parseBoolean(value));
                    return String.valueOf(socket != null);
                case "async":
                    if (value != null) setAsync(Boolean.parseBoolean(value));
                    return String.valueOf(async);
                case "usetcp":
                    // UseTCP has no setter, so it is assigned here directly.
                    if (value != null) useTcp = Boolean.parseBoolean(value);
                    return String.valueOf(useTcp);
                default:
                    throw new DriverException("Unknown setting: " + name);
            }
        } catch (NumberFormatException e) {
            // Only a bad port number reaches here; parseBoolean never throws and takes any value
            // other than "true", in any case, as false.
            throw new DriverException("Not a number: " + value);
        }
    }

    private void receive(DatagramSocket bound) {
        // Large enough for any UDP datagram, and reused on every pass; copyOf gives each
        // onTransfer a separate array of just that datagram's bytes.
        byte[] buffer = new byte[65535];
        while (!bound.isClosed()) {
            DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
            try {
                bound.receive(datagram);
            } catch (IOException e) {
                // An error after the socket is closed is the expected end, so it is not reported.
                if (!bound.isClosed()) events.onStatus(0, e.getMessage());
                return;
            }
            byte[] packet = Arrays.copyOf(buffer, datagram.getLength());
            String text = new String(packet, StandardCharsets.UTF_8);
            Matcher m = HEADER.matcher(text);
            // A priority of 192 or more would index past both tables, so such a message does not
            // conform. For example, "<34>Oct 11 22:14:15 host su: x" gives priority 34, so
            // facility 4 (auth) and severity 2 (Critical).
            boolean conforms = m.matches() && Integer.parseInt(m.group(1)) < 192;
            // a message without a valid header is user-level Notice (13), all of it the message
            int priority = conforms ? Integer.parseInt(m.group(1)) : 13;
            events.onTransfer(priority / 8, FACILITIES[priority / 8], priority % 8, SEVERITIES[priority % 8], conforms ? m.group(2) : "",
                    conforms ? m.group(3) : "", conforms ? m.group(4) : text, conforms, packet, datagram.getAddress().getHostAddress(), datagram.getPort());
        }
    }
}
