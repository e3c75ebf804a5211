package IxtaRio;

import java.nio.charset.Charset;

/** A command packet: the command byte, and what follows it. */
final class Query {
    /**
     * These are the MySQL command bytes. The prepared-statement commands run from 0x16 to 0x1a,
     * which is 22 to 26.
     */
    public static final int COM_QUIT = 1, COM_INIT_DB = 2, COM_QUERY = 3, COM_FIELD_LIST = 4, COM_PING = 14, COM_STMT_PREPARE = 0x16,
            COM_STMT_EXECUTE = 0x17, COM_STMT_SEND_LONG_DATA = 0x18, COM_STMT_CLOSE = 0x19, COM_STMT_RESET = 0x1a;
    /**
     * Indexed by command byte, so NAMES[3] is "QUERY", matching COM_QUERY = 3.
     */
    private static final String[] NAMES = { "SLEEP", "QUIT", "INIT_DB", "QUERY", "FIELD_LIST", "CREATE_DB", "DROP_DB", "REFRESH", "SHUTDOWN", "STATISTICS",
            "PROCESS_INFO", "CONNECT", "PROCESS_KILL", "DEBUG", "PING", "TIME", "DELAYED_INSERT", "CHANGE_USER", "BINLOG_DUMP", "TABLE_DUMP", "CONNECT_OUT",
            "REGISTER_SLAVE", "STMT_PREPARE", "STMT_EXECUTE", "STMT_SEND_LONG_DATA", "STMT_CLOSE", "STMT_RESET", "SET_OPTION", "STMT_FETCH" };
    private final int command;
    private final byte[] data;
    /** The text after the command byte (the SQL, the database or table name). */
    public final String text;

    private Query(int command, byte[] data, String text) {
        this.command = command;
        this.data = data;
        this.text = text;
    }

    public static Query parse(byte[] packet, Charset charset) throws DriverException {
        // An empty packet has no command byte, so it is rejected before anything is read.
        if (packet.length == 0) throw new DriverException("An empty command packet.");
        // & 255 gives a command from 0 to 255 instead of a negative byte.
        return new Query(packet[0] & 255, packet, new String(packet, 1, packet.length - 1, charset));
    }

    /**
     * A byte past the table prints as its number, for example COM_200.
     */
    public static String commandName(int command) { return command < NAMES.length ? "COM_" + NAMES[command] : "COM_" + command; }

    public int getCommand() { return command; }

    /** The whole packet, command byte included. */
    public byte[] getPacket() { return data; }

    /** The statement id of a COM_STMT command. */
    public long getStatementId() { return readInt(1, 4); }

    /** The parameter that a COM_STMT_SEND_LONG_DATA fills. */
    public int getParameterId() { return (int) readInt(5, 2); }

    /** The chunk of a COM_STMT_SEND_LONG_DATA. */
    public byte[] getData() { return java.util.Arrays.copyOfRange(data, 7, data.length); }

    /**
     * Little-endian, so the byte at `at` is the lowest. The bytes 01 02 give 0x0201, which is 513.
     * A packet too short throws ArrayIndexOutOfBoundsException.
     */
    long readInt(int at, int n) {
        long v = 0;
        for (int i = 0; i < n; i++) v |= (long) (data[at + i] & 255) << (8 * i);
        return v;
    }
}
