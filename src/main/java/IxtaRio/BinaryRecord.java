package IxtaRio;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.TreeMap;

/**
 * A record under its own tag, in the private class 0xC0 as every record here sets it: numbered
 * fields, each kept as its encoded bytes and written under the context tag [i], and flag bits,
 * written first as an INTEGER when any is set. A field may hold a whole record (setComponent).
 */
class BinaryRecord {
    /**
     * This is the tag number, the low five bits of the identifier octet, as readFrom reads it
     * back.
     */
    private long number;
    /**
     * These are the top two bits of the identifier octet, for example 0xC0 for the private class.
     */
    private int tagClass;
    private int flags;
    private final TreeMap<Integer, byte[]> fields = new TreeMap<>();

    byte[] toByteArray() {
        Asn1Writer out = new Asn1Writer();
        // Flags go first under tag 2 (INTEGER) and only when nonzero. readFrom relies on that
        // order when it reads them back.
        if (flags != 0) out.writeBytes(encodeLong(flags), 2);
        // The TreeMap writes fields in ascending index order. Each index must fit in five bits,
        // because readFrom masks the tag with 0x1f.
        for (Integer i : fields.keySet()) out.writeBytes(fields.get(i), 0x80 | i);
        // 0x20 marks the outer tag as constructed, since it holds the flags and fields.
        out.wrap(tagClass | 0x20 | (int) number);
        return out.toByteArray();
    }

    void readFrom(byte[] encoded) {
        Asn1Reader in = new Asn1Reader(encoded, 0);
        tagClass = in.peekTag() & 0xc0;
        number = in.peekTag() & 0x1f;
        in.enter(in.peekTag());
        // Flags are read only when the first element is an INTEGER. Otherwise they are 0.
        flags = in.peekTag() == 2 ? in.readInteger() : 0;
        fields.clear();
        while (in.hasMore()) {
            // A repeated index keeps the last value read.
            int i = in.peekTag() & 0x1f;
            fields.put(i, in.readValue());
        }
        in.exit();
    }

    byte[] field(int i) { return fields.get(i); }

    void setField(byte[] value, int i) {
        // Null removes the field, so a null field and a missing field read the same.
        if (value == null) fields.remove(i);
        else fields.put(i, value);
    }

    void setComponent(BinaryRecord record, int i) { setField(record == null ? null : record.toByteArray(), i); }

    /** The record held in field i, or null when there is none. */
    BinaryRecord getComponent(int i) {
        if (field(i) == null) return null;
        BinaryRecord record = new BinaryRecord();
        record.readFrom(field(i));
        return record;
    }

    boolean isEmpty() { return fields.isEmpty(); }

    /**
     * Only fields and flags are copied, not the tag class or number. The byte arrays are shared,
     * not duplicated.
     */
    void copyFrom(BinaryRecord other) {
        fields.clear();
        fields.putAll(other.fields);
        flags = other.flags;
    }

    /**
     * Bit 0 is the lowest bit of flags.
     */
    boolean hasFlag(int bit) { return (flags >> bit & 1) != 0; }

    /** Sets the tag number, given as encodeLong gives it. */
    void setType(byte[] number) { this.number = toLong(number, 0); }

    /** Sets the tag class, 0xC0 for the private class. */
    void setType(int tagClass) { this.tagClass = tagClass; }

    /**
     * This gives minimal two's-complement bytes, for example 255 -> 00 FF and -1 -> FF.
     */
    byte[] encodeLong(long value) { return BigInteger.valueOf(value).toByteArray(); }

    byte[] encodeInt(int value) { return encodeLong(value); }

    byte[] encodeString(String text) { return text == null ? null : text.getBytes(StandardCharsets.UTF_8); }

    /**
     * Null or empty input gives the default. Longer values keep only their low 64 bits.
     */
    long toLong(byte[] value, long defaultValue) { return value == null || value.length == 0 ? defaultValue : new BigInteger(value).longValue(); }

    /**
     * The long is narrowed to int, keeping its low 32 bits.
     */
    int toInt(byte[] value, int defaultValue) { return (int) toLong(value, defaultValue); }

    String readString(byte[] value, String defaultValue) { return value == null ? defaultValue : new String(value, StandardCharsets.UTF_8); }

    /** A table kept as pairs of strings, key then value. */
    Hashtable<String, String> toTable(byte[] value) {
        Hashtable<String, String> table = new Hashtable<>();
        if (value == null) return table;
        Asn1Reader in = new Asn1Reader(value, 0);
        while (in.hasMore()) table.put(in.readString(), in.readString());
        return table;
    }

    // The names the records call the same members by.
    byte[] getField(int i) { return field(i); }
    BinaryRecord getContent(int i) { return getComponent(i); }
    byte[] typeCode(long number) { return encodeLong(number); }
    byte[] toBytes(long number) { return encodeLong(number); }
    byte[] tagFor(long number) { return encodeLong(number); }
    void setValue(byte[] number) { setType(number); }
    void setTag(byte[] number) { setType(number); }
    void setFlags(int tagClass) { setType(tagClass); }
    void setTagClass(int tagClass) { setType(tagClass); }
    byte[] encodeText(String text) { return encodeString(text); }
    String readText(byte[] value, String defaultValue) { return readString(value, defaultValue); }
    Hashtable<String, String> readTable(byte[] value) { return toTable(value); }
    byte[] getItem(int i) { return field(i); }
    void setItem(byte[] value, int i) { setField(value, i); }
    long readLong(byte[] value, long defaultValue) { return toLong(value, defaultValue); }
    byte[] encodeLongBits(long value) { return encodeLong(value); }
    /** A flag kept as a BOOLEAN's content. */
    byte[] encodeBool(boolean value) { return new byte[] {(byte) (value ? 0xff : 0)}; }
    /**
     * Any nonzero first byte reads as true.
     */
    boolean readBool(byte[] value, boolean defaultValue) { return value == null || value.length == 0 ? defaultValue : value[0] != 0; }
}
