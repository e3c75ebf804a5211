/*
 * LEN gives null for SQL NULL, 0 for empty text, and otherwise the String.length of the argument's
 * text form, counted in UTF-16 units with trailing spaces included.
 */
package IxtaRio;

import java.sql.Types;

public class LengthFunction extends SqlFunction {

  public LengthFunction() {
    super("LEN", Types.INTEGER, 1, 1);
  }

  @Override
  public Object evaluate(ConnectionBase queryRunner, Object[] args) throws Exception {
    checkArguments(args);
    if (isNull(args[0])) {
      return null;
    }

    String text = ValueConverter.asString(args[0], null);

    if (SettingsUtil.isNullOrEmpty(text)) {
      return 0;
    } else {
      return text.length();
    }
  }
}
