package IxtaRio;

import java.sql.Types;

/**
 * SQL String function REPLICATE(str, multiplier)
 *
 * Response is a replicated response <code>str</code> <code>multiplier</code> number of times.  If the
 * expected response exceeds the default column size an exception is thrown.
 *
 */
public class ReplicateFunction extends SqlFunction
{
	public ReplicateFunction()
	{
		super( "REPLICATE", Types.VARCHAR, 2, 2 );
	}


	/**
	 * Evaluate this expression function and compute the result.
	 *
	 * @param connection the connection context.
	 * @param args the function arguments.
	 * @return the replicated string, an empty string or null.
	 * @throws Exception if the count is greater than the max column size.
	 */
	@Override
	public Object evaluate( ConnectionBase connection, Object[] args )
			throws Exception
	{
		// Exactly two arguments are allowed, as set in the constructor.
		checkArguments( args );

		// Null first argument, return empty string
		if ( isNull( args[0] ))
		{
			return "";
		}

		// Get replicate parameters
		int count = ValueConverter.toInt( args[1], 0 );
		int colsize = ((Integer)connection.getProperty( "defaultcolumnsize" )).intValue();

		// The column-size limit applies to the count, not to the result length; REPLICATE('ab', 3)
		// gives "ababab" even with a column size of 3.
		if ( count > colsize )
		{
			throw DriverErrors.create( "Function",
				
					Messages.format("The count ({0}) is greater than the max column size ({1}).",
							new Object[] { count+"", colsize+"" } ), new Object[0] );
		}
		// A count of zero or below gives null, while a null string gives "".
		if ( count < 1 )
		{
			return null;
		}

		// Replicate string
		StringBuffer strbuf = new StringBuffer();
		String value = ValueConverter.asString( args[0], null );
		while ( count > 0 )
		{
			strbuf.append( value );
			count--;
		}

		return strbuf.toString();
	}
}
