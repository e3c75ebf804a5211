package IxtaRio;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.TimeZone;

/** A date and time of day. */
public class DateTimeValue {
    private LocalDateTime value;
    private TimeZone zone = TimeZone.getDefault();

    public DateTimeValue(int year, int month, int day, int hour, int minute, int second) {
        value = LocalDateTime.of(year, month, day, hour, minute, second);
    }

    /** The time in milliseconds since 1970 (UTC), with the nanoseconds of its second. */
    public DateTimeValue(long time, int nanos, TimeZone zone) {
        this.zone = zone;
        // floorDiv takes whole seconds toward minus infinity, so before 1970 the second is still
        // right. For example, -1500 ms gives second -2. The fraction comes only from nanos, not
        // from the milliseconds.
        value = LocalDateTime.ofInstant(Instant.ofEpochSecond(Math.floorDiv(time, 1000L), nanos), zone.toZoneId());
    }

    /**
     * Whole milliseconds in zone; the part of getNanos below a millisecond is dropped here.
     */
    public long getTime() { return value.atZone(zone.toZoneId()).toInstant().toEpochMilli(); }

    public int getNanos() { return value.getNano(); }

    public TimeZone getZone() { return zone; }

    /** Calendar days from other to this value; unit 0 (days) is the only unit. */
    public long diff(DateTimeValue other, int unit) {
        if (unit != 0) throw new IllegalArgumentException("Unknown unit " + unit);
        // Counts calendar dates, not 24-hour spans: 23:59 to 00:01 the next day is 1. The result
        // is negative when this value is earlier.
        return ChronoUnit.DAYS.between(other.value.toLocalDate(), value.toLocalDate());
    }

    /** Reads yyyy-MM-dd, optionally with a time after 'T' or a space. */
    public static DateTimeValue parse(String text) throws DriverException {
        try {
            // A space between date and time becomes the ISO 'T' that LocalDateTime.parse expects.
            String s = text.trim().replace(' ', 'T');
            // Exactly ten characters is a bare yyyy-MM-dd, which is read as midnight.
            LocalDateTime t = LocalDateTime.parse(s.length() == 10 ? s + "T00:00:00" : s);
            // Fractions of a second in the text are dropped, and the value gets the default zone.
            return new DateTimeValue(t.getYear(), t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond());
        } catch (RuntimeException e) {
            // Syntax errors and out-of-range fields alike end up here.
            throw new DriverException("The value '" + text + "' is not a date.");
        }
    }

    /** Moves the value by a number of seconds. */
    public void shift(int seconds) { value = value.plusSeconds(seconds); }

    public DateTimeValue toTimestamp() { return this; }

    public String format(String pattern) { return value.format(DateTimeFormatter.ofPattern(pattern)); }

    @Override
    public String toString() { return format("yyyy-MM-dd HH:mm:ss"); }
}
