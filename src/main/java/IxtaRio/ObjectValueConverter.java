/*
 * Converts loosely typed values to Java types through one getter per type. Null input returns the
 * caller's default, strings are parsed by the delegate with a java.sql.Types code, values already
 * of the target boxed type are returned directly, and anything else goes to the delegate's
 * matching to... method. When parse yields null, the default is returned instead. If none was
 * given, resolveDelegate creates the delegate on first use, and getObject maps a type code to a
 * single delegate call.
 */
package IxtaRio;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.sql.Types;

/**
 * ObjectValueConverter implements ValueConverter, and delegates to an
 * ObjectConverter object for the conversions, returning the given
 * default value for null input.
 */

public class ObjectValueConverter implements ValueConverter {
	//---Members---
	/**
	 * Delegate all calls to the standard handler.
	 * If this is null, one will be created on first use.
	 */
	private ObjectConverter delegate = null;

	//---Constructors---
	public ObjectValueConverter() {
		this.delegate = null;
	}

	public ObjectValueConverter(ObjectConverter delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public BigDecimal getBigDecimal(Object o, BigDecimal def) throws Exception {
		if(o == null)
			return def;
		if(o instanceof String) {
			// Decimal parsing passes scale -1, while the other numeric parsers pass 0. The result
			// is cast, so parse must return a BigDecimal for the DECIMAL code.
			Object n = resolveDelegate().parse(o.toString(), Types.DECIMAL, -1);
			return (n == null) ? def : (BigDecimal) n;
		}
		else
			return resolveDelegate().toBigDecimal(o, -1);
	}
	
	@Override
	public double getDouble(Object o, double def) throws Exception {
		if(o == null)
			return def;
		else if(o instanceof String) {
			Object n = resolveDelegate().parse(o.toString(), Types.DOUBLE, 0);
			return (n == null) ? def : (Double) n;
		}
		else
			return resolveDelegate().toDouble(o, 0);
	}

	public float getFloat(Object o, float def) throws Exception {
		if(o == null) 
			return def;
		else if(o instanceof String) {
			Object n = resolveDelegate().parse(o.toString(), Types.FLOAT, 0);
			return (n == null) ? def : (Float) n;
		}
		else return resolveDelegate().toFloat(o, 0);
	}
	
	@Override
	public int getInt(Object o, int def) throws Exception {
		if(o == null) 
			return def; 
		else if(o instanceof String) {
			// Example: getInt("42", 7) returns the parsed 42, getInt(null, 7) returns 7, and an
			// Integer argument skips the delegate entirely.
			Object n = resolveDelegate().parse(o.toString(), Types.INTEGER, 0);
			return (n == null) ? def : (Integer) n;
		}
		else if(o instanceof Integer)
			return (Integer) o;
		else 
			return resolveDelegate().toInt(o);
	}
	
	@Override
	public long getLong(Object o, long def) throws Exception {
		if(o == null) 
			return def;
		else if(o instanceof String) {
			Object n = resolveDelegate().parse(o.toString(), Types.BIGINT, 0);
			return (n == null) ? def : (Long) n;
		} else if(o instanceof Long)
			return (Long) o;
		else 
			return resolveDelegate().toLong(o);
	}
	
	public short getShort(Object o, short def) throws Exception {
		if(o == null) 
			return def; 
		else if(o instanceof String) {
			Object n = resolveDelegate().parse(o, Types.SMALLINT,0);
			return (n == null) ? def : (Short) n;
		}
		else if(o instanceof Short) 
			return ((Short) o);
		else 
			return resolveDelegate().toShort(o);
	}
	
	public byte getByte(Object o, byte def) throws Exception {
		if(o == null) 
			return def;
		else if(o instanceof String) {
			Object n = resolveDelegate().parse(o.toString(), Types.TINYINT,0);
			return (n == null) ? def : (Byte) n;
		}
		else if(o instanceof Byte)
			return ((Byte)o);
		else 
			return resolveDelegate().toByte(o);
	}
	
	@Override
	public byte[] getBytes(Object o, Charset cs, byte[] def) throws Exception {
		// Null input is not checked here; the value and the default go straight to the delegate,
		// which decides what null returns.
		return resolveDelegate().toBytes(o, cs, def);
	}
	
	@Override
	public boolean getBoolean(Object o, boolean def) throws Exception {
		if(o == null) 
			return def;
		else if(o instanceof String) {
		 	Object n= resolveDelegate().parse(o.toString(), Types.BOOLEAN, 0);
		 	return (n == null) ? def : (Boolean) n;
		} else if(o instanceof Boolean)
			return (Boolean) o;
		else 
			return resolveDelegate().toBoolean(o);
	}
	
	@Override
	public DateTimeValue getDateTime(Object v, DateTimeValue def) throws Exception {
		// Null input is also passed on; only a null result from the delegate is replaced by the
		// default.
		Object obj = resolveDelegate().toDateTimeValue(v, def);
		return (obj == null) ? def : (DateTimeValue) obj;
	}
	
	/**
	 * A DateTimeValue argument is returned as a new instance built from its time, nanos and zone,
	 * so the caller does not share the argument. Other values are parsed from their string form.
	 */
	public DateTimeValue toDateTime(Object o, DateTimeValue def) throws Exception {
		if(o == null) 
			return def;
		else if(o instanceof DateTimeValue)
			return new DateTimeValue(((DateTimeValue)o).getTime(), ((DateTimeValue)o).getNanos(), ((DateTimeValue)o).getZone());
		else
			return resolveDelegate().parseDateTime(o.toString());
	}
	
	@Override
	public String getString(Object o, String def) throws Exception {
		if(o == null)
			return def;
		else if(o instanceof String)
			return (String) o;
		else
			return resolveDelegate().toStringValue(o);
	}

	@Override
	public Object getObject(Object v, int dataType, int scale, Object def) throws Exception {
		if(v == null) 
			return def;
		// Each listed JDBC code maps to one delegate call with a zero, false or null fallback.
		// VARCHAR reuses getString, and codes 5000 to 5003 go to convert along with the scale.
		switch(dataType) {
		case Types.BIGINT://-5
			return resolveDelegate().asLong(v, 0L);
		case Types.BINARY://-2
		case Types.VARBINARY://-3
		case Types.LONGVARBINARY://-4
		case Types.BLOB://2004
			return resolveDelegate().asBytes(v, null);
		case Types.BOOLEAN://16
			return resolveDelegate().asBoolean(v, false);
		case Types.SMALLINT://5
			return resolveDelegate().asShort(v, (short) 0);
		case Types.TINYINT://-6
			return resolveDelegate().asByte(v, (byte) 0);
		case Types.VARCHAR://12
			return getString(v, null);
		case Types.DOUBLE://8
			return resolveDelegate().asDouble(v, 0.0);
		case 5000:
		case 5001:
		case 5002:
		case 5003:
			return resolveDelegate().convert(v, dataType, scale);
		case Types.FLOAT://6
			return resolveDelegate().asFloat(v, 0.0f);
		case Types.INTEGER://4
			return resolveDelegate().asInt(v, 0);
		case Types.TIME://92
			return resolveDelegate().asTime(v, null);
		case Types.TIMESTAMP://93
			return resolveDelegate().toDateTimeValue(v, null);
		// Unlisted codes, such as DECIMAL, turn the value into a string first and then convert it
		// with the requested type and scale.
		default: {
			ObjectConverter converter = resolveDelegate();
			return converter.convert(converter.toStringValue(v), dataType, scale);
		}
		}
	}
	
	private ObjectConverter resolveDelegate() {
		// Fetched from the provider when the no-argument constructor was used or null was passed;
		// later calls reuse the same delegate.
		if(delegate == null) 
			delegate = ObjectConverter.provider.create();
		return delegate;
	}
}
