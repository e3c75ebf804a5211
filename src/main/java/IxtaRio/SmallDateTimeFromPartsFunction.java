/*
 * Evaluates SMALLDATETIMEFROMPARTS. The five arguments (year, month, day, hour, minutes) are
 * converted to int and then range-checked, and a DateTimeValue with seconds fixed at 0 is
 * returned. A failure in either conversion or range raises the same message naming the field.
 */
package IxtaRio;

import java.sql.Types;

public class SmallDateTimeFromPartsFunction
    extends SqlFunction
{
//    ================================[ CONSTRUCTORS ]================================================================

    public SmallDateTimeFromPartsFunction()
    {
        super("SMALLDATETIMEFROMPARTS", Types.TIMESTAMP, 5, 5);
    }

//    ===============================[ IMPLEMENTATION ]===============================================================

    @Override
    public Object evaluate(ConnectionBase conn, Object[] args)
        throws Exception
    {
        checkArguments(args);

        // All five conversions run before any range check, so with year -1 and an unconvertible
        // minutes value the minutes error is the one reported.
        int year;
        try
        {
            year = ValueConverter.toInt(args[0], 0);
        }
        catch (Exception e)
        {
            // The conversion exception is not passed on; only the field's message reaches the
            // caller.
            throw DriverErrors.create(
                "Function", Messages.format("Year is not a valid value."), new Object[0]);
        }

        int month;
        try
        {
            month = ValueConverter.toInt(args[1], 0);
        }
        catch (Exception e)
        {
            throw DriverErrors.create(
                "Function", Messages.format("Month is not a valid value."), new Object[0]);
        }

        int day;
        try
        {
            day = ValueConverter.toInt(args[2], 0);
        }
        catch (Exception e)
        {
            throw DriverErrors.create(
                "Function", Messages.format("Day is not a valid value."), new Object[0]);
        }

        int hour;
        try
        {
            hour = ValueConverter.toInt(args[3], 0);
        }
        catch (Exception e)
        {
            throw DriverErrors.create(
                "Function", Messages.format("Hour is not a valid value."), new Object[0]);
        }

        int minutes;
        try
        {
            minutes = ValueConverter.toInt(args[4], 0);
        }
        catch (Exception e)
        {
            throw DriverErrors.create(
                "Function", Messages.format("Minutes is not a valid value."), new Object[0]);
        }

        // The accepted ranges are year 0 or more, month 1–12, day 1–31, hour 0–23 and minutes
        // 0–59. For example, (2024, 6, 15, 23, 59) passes, while hour 24 or month 0 is rejected.
        if (year < 0)
        {
            throw DriverErrors.create(
                "Function", Messages.format("Year is not a valid value."), new Object[0]);
        }

        if (month < 1 || month > 12)
        {
            throw DriverErrors.create(
                "Function", Messages.format("Month is not a valid value."), new Object[0]);
        }

        if (day < 1 || day > 31)
        {
            throw DriverErrors.create(
                "Function", Messages.format("Day is not a valid value."), new Object[0]);
        }

        if (hour < 0 || hour > 23)
        {
            throw DriverErrors.create(
                "Function", Messages.format("Hour is not a valid value."), new Object[0]);
        }

        if (minutes < 0 || minutes > 59)
        {
            throw DriverErrors.create(
                "Function", Messages.format("Minutes is not a valid value."), new Object[0]);
        }

        return new DateTimeValue(year, month, day, hour, minutes, 0);
    }
}
