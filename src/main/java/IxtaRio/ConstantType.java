package IxtaRio;

/** Kinds of literal; PARAMETER is a `?` marker not yet bound. */
public enum ConstantType
{
	/**
	 * bind() sets one of the first four kinds and never sets PARAMETER.
	 */
	STRING, NUMBER, BOOLEAN, NULL, PARAMETER;
}
