package IxtaRio;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.JDBCType;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.TimeZone;

/** Converts a value to the Java type of a java.sql.Types code: the driver's one value conversion. */
public class ObjectConverter {
    public interface Provider { ObjectConverter create(); }

    /** Makes the converters that ObjectValueConverter and ValueConverter use. */
    public static Provider provider = ObjectConverter::new;

    /** The value as the type's Java class (DateTimeValue for dates and times); text that doesn't read as the type throws. */
    public Object convert(Object v, int type, int scale) throws DriverException {
        // Null passes through for every type and never throws.
        if (v == null) return null;
        try {
            switch (type) {
                case Types.DECIMAL: case Types.NUMERIC: return toBigDecimal(v, scale);
                case Types.DOUBLE: return toDouble(v, scale);
                case Types.FLOAT: case Types.REAL: return toFloat(v, scale);
                case Types.INTEGER: return toInt(v);
                case Types.BIGINT: return toLong(v);
                case Types.SMALLINT: return toShort(v);
                case Types.TINYINT: return toByte(v);
                case Types.BOOLEAN: case Types.BIT: return toBoolean(v);
                // All three date and time types become one DateTimeValue.
                case Types.DATE: case Types.TIME: case Types.TIMESTAMP: return toDateTimeValue(v, null);
                // Byte arrays pass through; any other value becomes the UTF-8 bytes of its text.
                case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB: return toBytes(v, StandardCharsets.UTF_8, null);
                // Every other type, the character types included, becomes the value's toString.
                default: return toStringValue(v);
            }
        } catch (NumberFormatException | ArithmeticException e) {
            // Only number-format and arithmetic failures become a DriverException; other
            // exceptions pass through.
            throw new DriverException("The value '" + v + "' is not a " + JDBCType.valueOf(type).getName() + ".");
        }
    }

    /** The value as the type's Java class, or null where it doesn't read as one. */
    public Object parse(Object v, int type, int scale) {
        try {
            return convert(v, type, scale);
        } catch (DriverException e) {
            return null;
        }
    }

    private static BigDecimal number(Object v) {
        if (v instanceof BigDecimal) return (BigDecimal) v;
        // Booleans count as 1 and 0, so TRUE converts to 1 for any number type.
        if (v instanceof Boolean) return (Boolean) v ? BigDecimal.ONE : BigDecimal.ZERO;
        // Surrounding blanks are trimmed; other text, such as 1,000, throws NumberFormatException.
        return new BigDecimal(v.toString().trim());
    }

    /** A scale below 0 keeps the value's own; doubles and floats keep theirs at any scale. */
    public BigDecimal toBigDecimal(Object v, int scale) { return scale < 0 ? number(v) : number(v).setScale(scale, RoundingMode.HALF_UP); }
    public double toDouble(Object v, int scale) { return number(v).doubleValue(); }
    public float toFloat(Object v, int scale) { return number(v).floatValue(); }
    /**
     * The integer types truncate and wrap without error: 1.9 as an int is 1, and 300 as a byte is
     * 44.
     */
    public int toInt(Object v) { return number(v).intValue(); }
    public long toLong(Object v) { return number(v).longValue(); }
    public short toShort(Object v) { return number(v).shortValue(); }
    public byte toByte(Object v) { return number(v).byteValue(); }

    /** true/false in any case, or a number that is true unless 0. */
    public boolean toBoolean(Object v) {
        if (v instanceof Boolean) return (Boolean) v;
        String s = v.toString().trim();
        // Worked example: "2" is true, "0.0" is false, and "yes" throws NumberFormatException.
        return s.equalsIgnoreCase("true") || !s.equalsIgnoreCase("false") && number(s).signum() != 0;
    }

    public byte[] toBytes(Object v, Charset cs, byte[] def) { return v == null ? def : v instanceof byte[] ? (byte[]) v : toStringValue(v).getBytes(cs); }

    public String toStringValue(Object v) { return v.toString(); }

    public Object toDateTimeValue(Object v, DateTimeValue def) throws DriverException {
        if (v == null) return def;
        if (v instanceof DateTimeValue) return v;
        if (!(v instanceof java.util.Date)) return parseDateTime(v.toString());
        long time = ((java.util.Date) v).getTime();
        // Without nanos of its own, the millisecond part becomes the nanos: 1,500 ms gives
        // 500,000,000; floorMod keeps it positive before 1970.
        return new DateTimeValue(time, v instanceof Timestamp ? ((Timestamp) v).getNanos() : (int) Math.floorMod(time, 1000L) * 1000000, TimeZone.getDefault());
    }

    public DateTimeValue parseDateTime(String s) throws DriverException { return DateTimeValue.parse(s); }

    /** The type's value, or def where the value doesn't read as one. */
    private Object as(Object v, int type, Object def) {
        // A value that convert rejects yields def instead of an error.
        Object r = parse(v, type, 0);
        return r == null ? def : r;
    }

    public Object asLong(Object v, long def) { return as(v, Types.BIGINT, def); }
    public Object asBytes(Object v, byte[] def) { return as(v, Types.VARBINARY, def); }
    public Object asBoolean(Object v, boolean def) { return as(v, Types.BOOLEAN, def); }
    public Object asShort(Object v, short def) { return as(v, Types.SMALLINT, def); }
    public Object asByte(Object v, byte def) { return as(v, Types.TINYINT, def); }
    public Object asDouble(Object v, double def) { return as(v, Types.DOUBLE, def); }
    public Object asFloat(Object v, float def) { return as(v, Types.REAL, def); }
    public Object asInt(Object v, int def) { return as(v, Types.INTEGER, def); }

    public Object asTime(Object v, Time def) {
        // A null value or unreadable text gives def.
        DateTimeValue d = (DateTimeValue) as(v, Types.TIME, null);
        return d == null ? def : new Time(d.getTime());
    }
}
