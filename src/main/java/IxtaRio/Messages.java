package IxtaRio;

/**
 * Message texts with {0}-style placeholders.
 */
public final class Messages
{
	public static String format(String pattern, Object... args)
	{
		for (int i = 0; i < args.length; i++) pattern = pattern.replace("{" + i + "}", String.valueOf(args[i]));
		return pattern;
	}
}
