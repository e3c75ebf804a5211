/*
 * Builds server-side MySQL packets as framed byte arrays: each builder fills a new PacketStream
 * payload, frame stamps the sequence id and header, and count adds the framed size to the caller's
 * PacketLength. Rows go instead into a PacketBuffer, with TextEncoder turning each value into
 * bytes.
 */
package IxtaRio;

import java.nio.charset.Charset;

/** Builds the server's packets: ERR, OK, EOF, result header, column definitions and rows. */
final class PacketBuilder {
    /** LONG_PASSWORD, FOUND_ROWS, LONG_FLAG, CONNECT_WITH_DB, PROTOCOL_41, TRANSACTIONS, SECURE_CONNECTION, MULTI_STATEMENTS, MULTI_RESULTS, PS_MULTI_RESULTS, PLUGIN_AUTH, PLUGIN_AUTH_LENENC_CLIENT_DATA. */
    public static final long DEFAULT_FLAGS = 0x2FA20FL;
    public static final long CLIENT_SSL = 0x800;
    public static final int DEFAULT_PACKET_SIZE = 16384;
    /**
     * ORed into the status of every OK and EOF packet built here.
     */
    public static final int SERVER_STATUS_AUTOCOMMIT = 2;

    /** The ERR packet that answers the packet p. */
    public static byte[] build(Packet p, ServerError error, Charset charset) {
        // A reply takes the next id: a client packet with sequence 0 gets an ERR with sequence 1.
        return errorPacket(p.sequence + 1, error, charset);
    }

    /**
     * The payload is 0xFF, a 2-byte little-endian code and '#', then the SQL state and the message
     * with no length prefix; the message runs to the end of the payload.
     */
    public static byte[] errorPacket(int sequence, ServerError error, Charset charset) {
        PacketStream p = new PacketStream();
        p.appendByte((byte) 0xFF);
        p.appendInt(error.code, 2);
        p.appendByte((byte) '#');
        p.append(error.sqlState.getBytes(charset));
        p.append(error.message.getBytes(charset));
        return frame(p, sequence);
    }

    /**
     * Both counts are length-encoded integers; the last two bytes are a zero warning count.
     */
    public static byte[] okPacket(int sequence, long affectedRows, long insertId) {
        PacketStream p = new PacketStream();
        p.appendByte((byte) 0);
        p.appendLength(affectedRows);
        p.appendLength(insertId);
        p.appendInt(SERVER_STATUS_AUTOCOMMIT, 2);
        p.appendInt(0, 2);
        return frame(p, sequence);
    }

    public static byte[] resultHeader(PacketLength length, int sequence, int columns, Object extra) {
        PacketStream p = new PacketStream();
        p.appendLength(columns);
        return count(length, frame(p, sequence));
    }

    /** A ColumnDefinition41; name, when given, stands for the descriptor's own. */
    public static byte[] columnDefinition(PacketLength length, int sequence, FieldDescriptor type, String name, boolean withDefault, Charset charset) {
        PacketStream p = new PacketStream();
        // Catalog "def", an empty schema, then table, original table, shown name and original
        // name, each length-prefixed.
        for (String text : new String[] { "def", "", type.table, type.orgTable, name != null ? name : type.name, type.orgName })
            p.appendText(text.getBytes(charset));
        // 0x0C is the size of the fixed fields after it: 2 + 4 + 1 + 2 + 1 + 2 filler bytes.
        p.appendLength(12);
        p.appendInt(type.charset, 2);
        p.appendInt(type.length, 4);
        p.appendByte((byte) type.type);
        p.appendInt(type.flags, 2);
        p.appendByte((byte) type.decimals);
        p.appendInt(0, 2);
        // 0xFB, the length-encoded NULL, is appended as the default value.
        if (withDefault) p.appendByte((byte) 0xFB);
        return count(length, frame(p, sequence));
    }

    public static byte[] eofPacket(PacketLength length, int sequence, int warnings, int status, boolean more) {
        PacketStream p = new PacketStream();
        p.appendByte((byte) 0xFE);
        p.appendInt(warnings, 2);
        p.appendInt(status | SERVER_STATUS_AUTOCOMMIT, 2);
        return count(length, frame(p, sequence));
    }

    /** The current row of rows: text values, or the binary row of a prepared statement's result. */
    public static void writeRow(PacketBuffer row, RowSource rows, int index, Charset charset, TextEncoder encoder) throws Exception {
        int n = rows.getColumnCount();
        Object[] values = new Object[n];
        // A negative index reads the current row; any other index reads that row from the cache.
        for (int i = 0; i < n; i++) values[i] = index < 0 ? rows.getValue(i) : rows.getCachedValue(index, i);
        if (rows.binary) {
            row.appendByte((byte) 0);
            // Binary rows offset the null bitmap by two bits, hence (n + 9) / 8 bytes: 7 columns
            // need 2 bytes, and a null column 6 sets bit 0 of byte 1.
            byte[] nulls = new byte[(n + 9) / 8];
            for (int i = 0; i < n; i++) if (values[i] == null) nulls[(i + 2) / 8] |= 1 << ((i + 2) % 8);
            row.append(nulls);
        }
        for (Object value : values) {
            // A null is 0xFB in a text row but is left out of a binary row, where only the bitmap
            // marks it.
            if (value != null) row.appendText(encoder.encode(value));
            else if (!rows.binary) row.appendByte((byte) 0xFB);
        }
    }

    public static void writeCachedRow(PacketBuffer row, RowSource rows, int index, Charset charset) throws Exception {
        writeRow(row, rows, index, charset, new TextEncoder(charset));
    }

    private static byte[] frame(PacketStream p, int sequence) {
        p.setSequence(sequence);
        return p.toBytes();
    }

    private static byte[] count(PacketLength length, byte[] packet) {
        // Adds the size with its header, so a 5-byte EOF payload adds 9.
        length.value += packet.length;
        return packet;
    }

    /** The text of a value as MySQL writes it. */
    static final class TextEncoder {
        private final Charset charset;

        TextEncoder(Charset charset) { this.charset = charset; }

        byte[] encode(Object value) {
            if (value instanceof byte[]) return (byte[]) value;
            if (value instanceof Boolean) return ((Boolean) value) ? new byte[] { '1' } : new byte[] { '0' };
            // toPlainString keeps exponent form out, so 1E+3 is sent as 1000.
            if (value instanceof java.math.BigDecimal) return ((java.math.BigDecimal) value).toPlainString().getBytes(charset);
            return value.toString().getBytes(charset);
        }
    }
}
