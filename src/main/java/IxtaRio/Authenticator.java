/*
 * Runs the server side of a MySQL-protocol login for one connection. buildHandshake sends a
 * greeting carrying a random 20-byte seed. answerHandshakeResponse either starts TLS on an
 * SSLRequest or parses the user, token, database and plugin; if the client names another plugin,
 * it asks the client to switch. switchAuth takes the token sent after the switch. Both paths end
 * in check, which answers OK or error 1045. sequence carries the packet number across calls, so
 * they must follow the protocol's order.
 */
package IxtaRio;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * The login of one connection: the v10 greeting with a scramble, the SSLRequest that turns TLS on, and the check of
 * HandshakeResponse41 by mysql_native_password (a client that names another plugin is switched to it first).
 */
final class Authenticator {
    private static final String PLUGIN = "mysql_native_password";
    private final String name;
    private final ConnectionContext context;
    private final byte[] seed = new byte[20];
    private String serverVersion = "";
    private ErrorLog logger;
    private AuthState state = AuthState.SentScramble;
    /**
     * The last packet number used; each answer counts one for the client's packet and one more for
     * every reply.
     */
    private int sequence;
    private String user, database;
    private byte[] token;

    public Authenticator(String name, ConnectionContext context, ConnectionRegistry registry) {
        this.name = name;
        this.context = context;
        SecureRandom random = new SecureRandom();
        // Each byte lies in 33..126, so no seed byte is zero and the NUL after each part of the
        // seed in the greeting is unambiguous.
        for (int i = 0; i < seed.length; i++) seed[i] = (byte) (33 + random.nextInt(94));
    }

    public void setServerVersion(String version) { this.serverVersion = version; }

    public void setLogger(ErrorLog logger) { this.logger = logger; }

    public AuthState getState() { return state; }

    public String getUser() { return user; }

    public String getDatabase() { return database; }

    public byte[] getAuthToken() { return token; }

    /** The greeting; deprecateEof is false, as result sets here end with EOF. */
    public byte[] buildHandshake(int seq, int connectionId, boolean deprecateEof, Object serverOptions) throws Exception {
        // Capabilities come from the session settings, defaulting to DEFAULT_FLAGS. The low 16
        // bits go here and the high 16 bits after the status.
        long flags = context.sessionSettings.getLong(Pipeline.CAPABILITY_FLAGS, PacketBuilder.DEFAULT_FLAGS);
        if (((ProtocolOptions) context).useSsl) flags |= PacketBuilder.CLIENT_SSL;
        PacketStream p = new PacketStream();
        p.appendByte((byte) 10);
        p.appendNul(serverVersion.getBytes(StandardCharsets.UTF_8));
        p.appendInt(connectionId, 4);
        // The seed is split: 8 bytes here and the remaining 12 after the reserved bytes, each part
        // ending in NUL.
        p.appendNul(Arrays.copyOf(seed, 8));
        p.appendInt(flags, 2);
        p.appendByte((byte) 45);
        p.appendInt(PacketBuilder.SERVER_STATUS_AUTOCOMMIT, 2);
        p.appendInt(flags >> 16, 2);
        p.appendByte((byte) 21);
        p.append(new byte[10]);
        p.appendNul(Arrays.copyOfRange(seed, 8, 20));
        p.appendNul(PLUGIN.getBytes(StandardCharsets.UTF_8));
        // Records the given number so the answers continue from it.
        p.setSequence(sequence = seq);
        return p.toBytes();
    }

    /** The answer to the client's HandshakeResponse41, or nothing after an SSLRequest (TLS starts then). */
    public byte[] answerHandshakeResponse(byte[] data, Pipeline pipeline, SecureSessionEndpoint secureSession) {
        sequence++;
        long flags = readInt(data, 0, 4);
        // A 32-byte packet with CLIENT_SSL holds only the fixed fields, so it is an SSLRequest:
        // TLS starts and nothing is sent back.
        if (data.length == 32 && (flags & PacketBuilder.CLIENT_SSL) != 0) {
            secureSession.start();
            return CommonConstants.DEFAULT_BYTES;
        }
        // The user name follows the 32-byte fixed part.
        int at = 32;
        int end = indexOfNul(data, at);
        user = new String(data, at, end - at, StandardCharsets.UTF_8);
        at = end + 1;
        int length;
        // With bit 0x200000 the token length is one byte below 251; with 0x8000 it is one byte;
        // otherwise the token ends at a NUL.
        if ((flags & 0x200000) != 0 && (data[at] & 255) < 251) length = data[at++] & 255;
        else if ((flags & 0x8000) != 0) length = data[at++] & 255;
        else length = indexOfNul(data, at) - at;
        token = Arrays.copyOfRange(data, at, at + length);
        // Only the NUL-ended form has a terminator to step over.
        at += length + ((flags & 0x8000) == 0 ? 1 : 0);
        // Bit 8 means a database name follows; an empty name is kept as null.
        if ((flags & 8) != 0 && at < data.length) {
            end = indexOfNul(data, at);
            database = end > at ? new String(data, at, end - at, StandardCharsets.UTF_8) : null;
            at = end + 1;
        }
        // With bit 0x80000 the client names its plugin; without it mysql_native_password is
        // assumed.
        String plugin = (flags & 0x80000) != 0 && at < data.length ? new String(data, at, indexOfNul(data, at) - at, StandardCharsets.UTF_8) : PLUGIN;
        if (!plugin.equals(PLUGIN)) {
            // The switch request carries the full seed; the client's reply then goes to
            // switchAuth.
            state = AuthState.AuthSwitch;
            PacketStream p = new PacketStream();
            p.appendByte((byte) 0xFE);
            p.appendNul(PLUGIN.getBytes(StandardCharsets.UTF_8));
            p.appendNul(seed);
            p.setSequence(++sequence);
            return p.toBytes();
        }
        return check();
    }

    public byte[] switchAuth(byte[] data) {
        sequence++;
        token = data;
        return check();
    }

    private byte[] check() {
        ProviderLookup found = context.providers.lookup(user);
        ConnectionData account = found == null ? null : (ConnectionData) found.get();
        // An empty stored password matches only an empty token; any other password must match
        // nativePassword with this seed. An unknown user fails the same way as a wrong password.
        if (account != null && Arrays.equals(token, account.password.isEmpty() ? new byte[0] : nativePassword(account.password, seed))) {
            state = AuthState.Authenticated;
            return PacketBuilder.okPacket(++sequence, 0, 0);
        }
        // The message says YES only when a non-empty token was sent.
        String message = Messages.format("Access denied for user '{0}' (using password: {1})", user, token.length > 0 ? "YES" : "NO");
        logger.log(1, name, message);
        return PacketBuilder.errorPacket(++sequence, new ServerError(1045, "28000", message), StandardCharsets.UTF_8);
    }

    /** SHA1(password) XOR SHA1(seed + SHA1(SHA1(password))). */
    static byte[] nativePassword(String password, byte[] seed) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            byte[] stage1 = sha.digest(password.getBytes(StandardCharsets.UTF_8));
            byte[] stage2 = sha.digest(stage1);
            sha.update(seed);
            byte[] result = sha.digest(stage2);
            // Both digests are 20-byte SHA-1 values, so the XOR covers the whole result.
            for (int i = 0; i < result.length; i++) result[i] ^= stage1[i];
            return result;
        } catch (Exception e) {
            throw new ComponentRuntimeException(e);
        }
    }

    private static long readInt(byte[] data, int at, int n) {
        long v = 0;
        // Reads little-endian, and bytes past the end of data count as zero: 0A 00 00 02 reads as
        // 0x0200000A.
        for (int i = 0; i < n && at + i < data.length; i++) v |= (long) (data[at + i] & 255) << (8 * i);
        return v;
    }

    /**
     * Returns data.length when no NUL follows, so a missing terminator takes the rest of the
     * packet.
     */
    private static int indexOfNul(byte[] data, int at) {
        while (at < data.length && data[at] != 0) at++;
        return at;
    }
}
