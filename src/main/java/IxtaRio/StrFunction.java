package IxtaRio;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * STR(number [,length [,decimal]])

    Converts a number to a character string. 
*/
public class StrFunction extends ScalarFunction {
	public StrFunction() {
		super( "STR", 12, 1, 3 );
	}
	
	@Override
	public Object evaluate( ConnectionBase connection, Object[] parameters ) throws Exception {
		checkArguments( parameters );
		
		double totaldouble = 0;
		try {
			totaldouble = TypeConverter.toDouble( parameters[0], 0.0 );
		}
		catch(Exception ex) {
			throw FunctionErrors.create( "Function", FunctionErrors.text( "You must provide a number to convert." ), new Object[0] );
		}
		
		int totallength = 10;
		if(parameters.length > 1) {
			totallength = -1;
			totallength = TypeConverter.toInt( parameters[1], 0 );
			if(totallength<0)
				throw FunctionErrors.create( "Function", FunctionErrors.text( "You must specify a positive number for the length." ), new Object[0] );
		}
		
		if(totallength==0)
			return null;
		
		int totaldecimal = -1;
		if(parameters.length > 2) {
			totaldecimal = TypeConverter.toInt( parameters[2], 0 );
			
			if(totaldecimal < 0 )
				throw FunctionErrors.create( "Function", FunctionErrors.text( "You must provide a positive number for the decimal parameter." ), new Object[0] );
			
			if(totaldecimal > 16 )
				totaldecimal = 16;
		}
		
		String rvalue = "";
		
		String prefix = "";
		if(totaldouble < 0) {
			prefix = "-";
			totaldouble = Math.abs( totaldouble );
			totallength--;
		}
		
		// whole
		long totallong = toLongValue( Math.floor( totaldouble ));
		
		if(toText( totallong ).length() > totallength) {
			while( totallength-- > 0 )
				rvalue += "*";
			
			return rvalue;
		}
		
		String wholevalue = toText( totallong );
		rvalue = wholevalue;
		int fractionallength = totallength - wholevalue.length();
		if(totaldecimal>0) {
			if(fractionallength>1) {
				fractionallength--; // decimal point
				
				rvalue += ".";
				
				double decimalvalue = (totaldouble % 1);
				
				decimalvalue = roundTo(totaldecimal, decimalvalue);
				
				int decimals = Math.min(fractionallength, totaldecimal);
				
				// adjust for the fact that leading zeros are not kept by long datatype 
				decimalvalue = (decimalvalue+1) * Math.pow(10, decimals);
				
				rvalue += toText( toLongValue( decimalvalue )).substring( 1 );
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
        BigDecimal bd = new BigDecimal(num);
        bd = bd.setScale(decimalPlace, RoundingMode.HALF_UP);
        return bd.doubleValue();
	}
}
