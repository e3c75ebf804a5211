package IxtaRio;

import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Map;

/** The functions that the rewriting passes produce (FunctionRewriter and its rules), in the SQL function registry. */
final class RewriteFunctions
{
	private interface Body { Object apply(ConnectionBase connection, Object[] args) throws Exception; }

	/** DATE_FORMAT's specifiers as date-time pattern letters. */
	private static final Map<Character, String> FORMATS = Map.ofEntries(Map.entry('Y', "yyyy"), Map.entry('y', "yy"), Map.entry('m', "MM"),
			Map.entry('c', "M"), Map.entry('d', "dd"), Map.entry('e', "d"), Map.entry('H', "HH"), Map.entry('k', "H"), Map.entry('h', "hh"),
			Map.entry('I', "hh"), Map.entry('l', "h"), Map.entry('i', "mm"), Map.entry('s', "ss"), Map.entry('S', "ss"), Map.entry('p', "a"),
			Map.entry('M', "MMMM"), Map.entry('b', "MMM"), Map.entry('W', "EEEE"), Map.entry('a', "EEE"), Map.entry('j', "DDD"),
			Map.entry('f', "SSSSSS"), Map.entry('T', "HH:mm:ss"), Map.entry('r', "hh:mm:ss a"));

	static void register()
	{
		// With one argument, that argument is a zone id and the time is local to that zone.
		// ZoneId.of throws on an unknown id.
		add("CURRENT_TIMESTAMP", Types.TIMESTAMP, 0, 1, (c, a) -> Timestamp.valueOf(a.length == 0 ? LocalDateTime.now() : LocalDateTime.now(ZoneId.of(a[0].toString()))));
		add("DATE_FORMAT", Types.VARCHAR, 2, 2, (c, a) -> a[0] == null || a[1] == null ? null : ValueConverter.toDate(a[0], null).format(pattern(a[1].toString())));
		add("DATE_ADD", Types.TIMESTAMP, 2, 2, (c, a) -> {
			if (a[0] == null || a[1] == null) return null;
			DateTimeValue d = ValueConverter.toDate(a[0], null);
			// The second argument counts whole days of 86400 each, so 2 shifts by 172800.
			d.shift(86400 * ValueConverter.toInt(a[1], 0));
			return d;
		});
		// Integer division drops any fraction of a second.
		add("UNIX_TIMESTAMP", Types.BIGINT, 1, 1, (c, a) -> a[0] == null ? null : ValueConverter.toDate(a[0], null).getTime() / 1000);
		add("LOCATE", Types.INTEGER, 2, 3, (c, a) -> {
			for (Object v : a) if (v == null) return null;
			int from = a.length == 3 ? ValueConverter.toInt(a[2], 1) : 1;
			// The match ignores case. Positions are 1-based and the search starts at from. A miss
			// gives -1 + 1 = 0, so LOCATE('b', 'abc') is 2 and LOCATE('x', 'abc') is 0.
			return from < 1 ? 0 : a[1].toString().toLowerCase().indexOf(a[0].toString().toLowerCase(), from - 1) + 1;
		});
		add("SUBSTRING", Types.VARCHAR, 2, 3, (c, a) -> {
			for (Object v : a) if (v == null) return null;
			String s = a[0].toString();
			// A negative start counts from the end: for "abcdef", -2 gives from 4 and the result
			// "ef".
			int start = ValueConverter.toInt(a[1], 1), from = start < 0 ? s.length() + start : start - 1;
			int length = a.length == 3 ? ValueConverter.toInt(a[2], 0) : s.length();
			// A start of 0, a start past either end, or a length of 0 or less gives "". A length
			// past the end stops at the end.
			return start == 0 || from < 0 || from >= s.length() || length <= 0 ? "" : s.substring(from, Math.min(s.length(), from + length));
		});
		add("CONCAT", Types.VARCHAR, 2, Integer.MAX_VALUE, (c, a) -> {
			StringBuilder sb = new StringBuilder();
			// Any null argument makes the whole result null.
			for (Object v : a) if (v == null) return null; else sb.append(ValueConverter.asString(v, null));
			return sb.toString();
		});
		add("COALESCE", Types.VARCHAR, 1, Integer.MAX_VALUE, (c, a) -> {
			for (Object v : a) if (v != null) return v;
			return null;
		});
		add("IIF", Types.VARCHAR, 3, 3, (c, a) -> QueryRunner.isTrue(a[0]) ? a[1] : a[2]);
		add("DATABASE", Types.VARCHAR, 0, 1, (c, a) -> a.length == 0 ? null : a[0]);
		add("CURRENT_USER", Types.VARCHAR, 0, 0, (c, a) -> c.getProperty("user"));
		// A system variable is the connection setting of that name, if there is one (the scope and database don't change it).
		add("MYSQL_SYSTEM_VARIABLE", Types.VARCHAR, 1, 3, (c, a) -> a[0] == null ? null : c.getProperty(a[0].toString().toLowerCase()));
		// The engine numbers the rows once they are in order.
		add("_ROW_NUMBER_", Types.INTEGER, 0, 0, (c, a) -> null);
	}

	private static void add(String name, int type, int min, int max, Body body)
	{
		SqlFunction.register(new SqlFunction(name, type, min, max)
		{
			@Override
			public Object evaluate(ConnectionBase connection, Object[] args) throws Exception
			{
				// This check comes before the body, which indexes args up to its minimum count
				// without checking the length.
				checkArguments(args);
				return body.apply(connection, args);
			}
		});
	}

	/** A DATE_FORMAT format as a date-time pattern: %x specifiers become letters, other text is quoted. */
	private static String pattern(String format)
	{
		StringBuilder p = new StringBuilder(), text = new StringBuilder();
		// The loop runs one past the last character so the text before the end is written.
		for (int i = 0; i <= format.length(); i++)
		{
			// The end of the format counts as a specifier of no letters, so the text before it is written too.
			String letters = i == format.length() ? "" : format.charAt(i) == '%' && i + 1 < format.length() ? FORMATS.get(format.charAt(i + 1)) : null;
			if (letters == null)
			{
				// An unknown specifier such as %q gives the plain q. A lone % at the very end
				// stays a %.
				text.append(format.charAt(i) == '%' && i + 1 < format.length() ? format.charAt(++i) : format.charAt(i));
				continue;
			}
			// Text is quoted with its single quotes doubled: "%Y-%m" becomes yyyy'-'MM.
			if (text.length() > 0) p.append('\'').append(text.toString().replace("'", "''")).append('\'');
			text.setLength(0);
			p.append(letters);
			// Skips the specifier letter already used.
			i++;
		}
		return p.toString();
	}
}
