/*
 * REVERSE keeps SQL NULL as null and otherwise reverses the argument's text form, e.g. 'abc' gives
 * 'cba'; StringBuffer.reverse keeps surrogate pairs together.
 */
package IxtaRio;

import java.sql.Types;

public class ReverseFunction extends SqlFunction {

  public ReverseFunction() {
    super("REVERSE", Types.VARCHAR, 1, 1);
  }

  @Override
  public Object evaluate(ConnectionBase queryRunner, Object[] args) throws Exception {
    checkArguments(args);
    if (isNull(args[0])) {
      return null;
    }

    String text = ValueConverter.asString(args[0], null);

    return (new StringBuffer(text)).reverse().toString();
  }
}
