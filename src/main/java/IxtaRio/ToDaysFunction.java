/*
 * TO_DAYS converts the argument to a date and returns 578101 plus its diff from 1582-10-15. A null
 * date gives null, and earlier dates throw.
 */
package IxtaRio;

import java.sql.Types;

public class ToDaysFunction extends SqlFunction {
  private static DateTimeValue epoch = new DateTimeValue(1582, 10, 15, 0, 0, 0);

  // TO_DAYS value of the date 1582-10-15
  private static int epochDays = 578101;

  public ToDaysFunction() {
    super("TO_DAYS", Types.INTEGER, 1, 1);
  }

  @Override
  public Object evaluate(ConnectionBase queryRunner, Object[] args) throws Exception {
    checkArguments(args);

    DateTimeValue dateValue = ValueConverter.toDate(args[0], null);

    if (dateValue == null) {
      return null;
    }

    // The epoch itself is allowed and gives 578101 plus a zero difference.
    if (dateValue.getTime() >= epoch.getTime()) {
      return epochDays + (int) dateValue.diff(epoch, 0);
    } else {
      throw DriverErrors.create("Function", "The parameter '{0}' shouldn't be earlier than 1582-10-15, since for date earlier than 1582-10-15, the TO_DAYS function is not reliable.", new Object[]{dateValue.toString()});
    }
  }
}
