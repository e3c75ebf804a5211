package IxtaRio;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** A date and time of day. */
public class DateTimeValue {
    private LocalDateTime value;

    public DateTimeValue(int year, int month, int day, int hour, int minute, int second) {
        value = LocalDateTime.of(year, month, day, hour, minute, second);
    }

    /** Reads yyyy-MM-dd, optionally with a time after 'T' or a space. */
    public static DateTimeValue parse(String text) throws DriverException {
        try {
            String s = text.trim().replace(' ', 'T');
            LocalDateTime t = LocalDateTime.parse(s.length() == 10 ? s + "T00:00:00" : s);
            return new DateTimeValue(t.getYear(), t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond());
        } catch (RuntimeException e) {
            throw new DriverException("The value '" + text + "' is not a date.");
        }
    }

    /** Moves the value by a number of seconds. */
    public void shift(int seconds) { value = value.plusSeconds(seconds); }

    public DateTimeValue toTimestamp() { return this; }

    public String format(String pattern) { return value.format(DateTimeFormatter.ofPattern(pattern)); }
}
