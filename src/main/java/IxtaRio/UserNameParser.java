package IxtaRio;

/**
 * Reads a MySQL account name: user, 'user', 'user'@'host' or user@host.
 */
final class UserNameParser
{
	private final VisitContext stream;
	private String user;
	private String host;

	UserNameParser(VisitContext stream) { this.stream = stream; }

	void parse() throws DriverException
	{
		Token t = stream.current();
		// A string ('user') or a name is accepted; anything else, a lone @ included, is an error.
		if (t.type != TokenType.Str && !VisitContext.isName(t)) throw stream.unexpected("a user name");
		user = stream.next().text;
		// @@x is a system variable, not a host. With neither form, host stays null.
		t = stream.current();
		// the tokenizer reads @host as one variable token, and a lone @ before a quoted host
		if (t.isVariable() && t.text.length() > 1 && !t.text.startsWith("@@")) host = stream.next().text.substring(1);
		else if (t.is("@"))
		{
			// Drops the @, then takes the next token of any kind, so both 'host' and host work.
			stream.next();
			host = stream.next().text;
		}
	}

	String getUser() { return user; }

	String getHost() { return host; }
}
