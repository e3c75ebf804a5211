package IxtaRio;

import java.sql.Types;

/**
 *
 * Response is a tostring present value.
 *
 */
public class ToStringFunction extends SqlFunction
{
	public ToStringFunction()
	{
		super( "TOSTRING", Types.VARCHAR, 1, 1 );
	}


	/**
	 * Evaluate this expression function and compute the result.
	 *
	 * @param connection the connection context.
	 * @param args the function arguments.
	 * @return the string value of the first argument, or an empty string.
	 * @throws Exception if the arguments are invalid.
	 */
	@Override
	public Object evaluate( ConnectionBase connection, Object[] args )
			throws Exception
	{
		// The argument check runs first, so the empty-argument branch below only covers what that
		// check lets through.
		checkArguments( args );

		// No args, return empty string
		if ( args == null || args.length == 0 )
		{
			return "";
		}

		// Return current value
		return ValueConverter.asString( args[0], "" );
	}
}
