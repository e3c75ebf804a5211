/*
 * TRUNC SQL function: cuts a number toward zero at a given scale and returns a BigDecimal.
 */
package IxtaRio;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Types;

public class TruncateFunction extends  SqlFunction {
	
	public TruncateFunction() {
		// Takes one or two arguments; without the second, the scale is 0.
		super("TRUNC", Types.DECIMAL, 1, 2);
	}

	@Override
	public Object evaluate(ConnectionBase context, Object[] arguments) throws Exception {
		
		checkArguments(arguments);

		// A null number gives a null result.
		if(isNull(arguments[0]))
			return null;
		
		int scale = 0;
				
		if(arguments.length > 1)
			scale = ValueConverter.toInt(arguments[1], 0);
		
		BigDecimal num = null;
		
		// A Double or a Float becomes the decimal it prints as, so 0.29 stays 0.29 (not 0.2899...)
		// before truncating.
		if(arguments[0] instanceof BigDecimal)
			num = (BigDecimal)arguments[0];
		else if(arguments[0] instanceof String)
			num = new BigDecimal((String)arguments[0]);
		else if(arguments[0] instanceof Double)
			num = BigDecimal.valueOf((Double)arguments[0]);
		else if(arguments[0] instanceof Float)
			num = new BigDecimal(arguments[0].toString());
		else if(arguments[0] instanceof Long)
			num = new BigDecimal((Long)arguments[0]);
		else if(arguments[0] instanceof Integer)
			num = new BigDecimal((Integer)arguments[0]);
		else if(arguments[0] instanceof Short)
			num = new BigDecimal((Short)arguments[0]);		
		else
			throw DriverErrors.create("Function",Messages.format("The parameter is not a numeric."),new Object[]{});
			
		// RoundingMode.DOWN drops digits toward zero. For example, -2.789 at scale 2 gives -2.78,
		// and 1234.5 at scale -2 gives 1.2E+3.
		return num.setScale(scale, RoundingMode.DOWN);
	}
}
