/*
 * Implements STR(number [,length [,decimal]]): formats a number as text of at most length
 * characters, 10 by default, with up to decimal digits after the point, capped at 16. A zero
 * length yields null, a whole part too wide yields asterisks, and the result is never padded to
 * the length.
 */
package IxtaRio;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Types;

/**
 * STR(number [,length [,decimal]])

    Converts a number to a character string. 
*/
public class StrFunction extends SqlFunction {
	public StrFunction() {
		super( "STR", Types.VARCHAR, 1, 3 );
	}
	
	@Override
	public Object evaluate( ConnectionBase connection, Object[] parameters ) throws Exception {
		checkArguments( parameters );
		
		double totaldouble = 0;
		try {
			totaldouble = ValueConverter.toDouble( parameters[0], 0.0 );
		}
		catch(Exception ex) {
			throw DriverErrors.create( "Function", Messages.format( "You must provide a number to convert." ), new Object[0] );
		}
		
		int totallength = 10;
		if(parameters.length > 1) {
			totallength = -1;
			totallength = ValueConverter.toInt( parameters[1], 0 );
			if(totallength<0)
				throw DriverErrors.create( "Function", Messages.format( "You must specify a positive number for the length." ), new Object[0] );
		}
		
		if(totallength==0)
			return null;
		
		int totaldecimal = -1;
		if(parameters.length > 2) {
			totaldecimal = ValueConverter.toInt( parameters[2], 0 );
			
			if(totaldecimal < 0 )
				throw DriverErrors.create( "Function", Messages.format( "You must provide a positive number for the decimal parameter." ), new Object[0] );
			
			if(totaldecimal > 16 )
				totaldecimal = 16;
		}
		
		String rvalue = "";
		
		String prefix = "";
		if(totaldouble < 0) {
			prefix = "-";
			totaldouble = Math.abs( totaldouble );
			// The minus sign takes one place of the length, so STR(-12345, 3) leaves two places
			// and returns "**".
			totallength--;
		}
		
		// whole
		long totallong = toLongValue( Math.floor( totaldouble ));
		
		if(toText( totallong ).length() > totallength) {
			// STR(12345, 3): "12345" has 5 digits, more than 3, so the result is "***".
			while( totallength-- > 0 )
				rvalue += "*";
			
			return rvalue;
		}
		
		String wholevalue = toText( totallong );
		rvalue = wholevalue;
		int fractionallength = totallength - wholevalue.length();
		if(totaldecimal>0) {
			// A fraction needs room for the point and at least one digit. STR(-3.14159, 6, 2):
			// length 5 after the sign, whole "3", fractionallength 4, then 3 after the point,
			// decimals min(3, 2) = 2, 0.14159 rounds to 0.14, (1.14) * 100 rounds to 114, "14" is
			// kept, giving "-3.14".
			if(fractionallength>1) {
				fractionallength--; // decimal point
				
				rvalue += ".";
				
				double decimalvalue = (totaldouble % 1);
				
				int decimals = Math.min(fractionallength, totaldecimal);
				
				decimalvalue = roundTo(decimals, decimalvalue);
				
				// a fraction rounded up to 1 carries into the whole part
				if(decimalvalue >= 1)
					rvalue = toText( totallong + 1 ) + ".";
				
				// the leading 1 keeps the fraction's leading zeros in the long; round, as the product may fall just short
				decimalvalue = (decimalvalue+1) * Math.pow(10, decimals);
				
				rvalue += toText( Math.round( decimalvalue )).substring( 1 );
			}
		}
		
		rvalue = prefix + rvalue;
		
		return rvalue;
	}

	private static long toLongValue( double value ) {
		return new Double( value ).longValue();
	}
	
	private static String toText( long value ) {
		return "" + value;
	}
	
	private static double roundTo( int decimalPlace, double num ) {
        // new BigDecimal(double) takes the exact binary value, so HALF_UP rounds that value rather
        // than its shortest decimal display.
        BigDecimal bd = new BigDecimal(num);
        bd = bd.setScale(decimalPlace, RoundingMode.HALF_UP);
        return bd.doubleValue();
	}
}
