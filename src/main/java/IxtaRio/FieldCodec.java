/*
 * Gives typed access to the numbered fields of a BinaryRecord: readers convert a field by index
 * with a zero default, writers encode a value into a field index, and the constructor sets the
 * record's type.
 */
package IxtaRio;

import java.util.Hashtable;

class FieldCodec extends BinaryRecord {

    public long readUInt32() {
        // Masking keeps the low 32 bits, so a stored -1 reads as 4294967295.
        return toLong(getField(2), 0L) & 0xFFFFFFFFL;
    }

    public int readUInt16() {
        return toInt(getField(3), 0) & 0xFFFF;
    }

    public long readInt64() {
        return toLong(getField(4), 0L);
    }

    public Hashtable readTable() {
        return toTable(getField(9));
    }

    public void writeUtf8(String text) {
        setField(encodeString(text), 0);
    }

    public void writeAscii(String text) {
        setField(encodeString(text), 1);
    }

    public void writeInt64(long value) {
        setField(encodeLong(value), 2);
    }

    public void writeInt32(int value) {
        setField(encodeInt(value), 3);
    }

    public void writeUInt64(long value) {
        setField(encodeLong(value), 4);
    }

    public FieldCodec() {
        // Tag [PRIVATE 16], set as every record sets its tag.
        setType(typeCode(16L));
        setType(0xc0);
    }
}
