package IxtaRio;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.sql.Types;

/**
 * Typed reading of a value, def for null; ObjectValueConverter reads this way behind the ResultSet getters. The static
 * methods are what the SQL functions call: there, text that doesn't read as the type throws.
 */
public interface ValueConverter {
    BigDecimal getBigDecimal(Object v, BigDecimal def) throws Exception;
    double getDouble(Object v, double def) throws Exception;
    int getInt(Object v, int def) throws Exception;
    long getLong(Object v, long def) throws Exception;
    byte[] getBytes(Object v, Charset cs, byte[] def) throws Exception;
    boolean getBoolean(Object v, boolean def) throws Exception;
    DateTimeValue getDateTime(Object v, DateTimeValue def) throws Exception;
    String getString(Object v, String def) throws Exception;
    Object getObject(Object v, int dataType, int scale, Object def) throws Exception;

    /**
     * Null gives def. Any other value goes to a fresh converter from the provider.
     */
    static String asString(Object v, String def) { return v == null ? def : ObjectConverter.provider.create().toStringValue(v); }

    /**
     * The cast needs convert to return an Integer for Types.INTEGER; anything else throws
     * ClassCastException.
     */
    static int toInt(Object v, int def) throws DriverException { return v == null ? def : (Integer) ObjectConverter.provider.create().convert(v, Types.INTEGER, 0); }

    static double toDouble(Object v, double def) throws DriverException { return v == null ? def : (Double) ObjectConverter.provider.create().convert(v, Types.DOUBLE, 0); }

    /**
     * Unlike the methods above, null is not checked here: it goes to toDateTimeValue together with
     * def.
     */
    static DateTimeValue toDate(Object v, DateTimeValue def) throws DriverException { return (DateTimeValue) ObjectConverter.provider.create().toDateTimeValue(v, def); }
}
