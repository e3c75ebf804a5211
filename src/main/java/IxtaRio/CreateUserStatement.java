/*
 * Parses CREATE USER from the token stream, starting at USER. It reads an optional IF NOT EXISTS,
 * a user name with an optional host through UserNameParser, then IDENTIFIED BY and the password
 * token. toSql rebuilds the statement text from these fields, and execute does nothing.
 */
package IxtaRio;

final class CreateUserStatement
    extends SqlStatement
{
//    ============================================[ fields ]==========================================================

    private boolean ifNotExists;
    private String password;
    private String host;

    private String userName;

//    ============================================[ constructors ]====================================================

    public CreateUserStatement(
        VisitContext parser)
        throws Exception
    {
        super(null);
        this.ifNotExists = false;

        parser.expect("USER");
        // The token is peeked, not consumed, so when there is no IF clause the same token is still
        // there for UserNameParser.
        Token token = parser.peek();
        if (token.is("IF"))
        {
            parser.next();
            parser.expect("NOT");
            parser.expect("EXISTS");
            // After IF NOT EXISTS the user name token is peeked, as in the other branch, and checked
            // for validity before the user name is parsed.
            token = parser.peek();
            this.ifNotExists = true;
        }

        if (token.isInvalid())
        {
            // The error message carries the offending token's text and the parser's current
            // position.
            throw parser.error(
                Messages.format(
                "Unknown token {0} encountered during parsing at position {1}",
                new Object[]{token.text, parser.getPosition()})
            );
        }

        UserNameParser nameParser = new UserNameParser(parser);
        nameParser.parse();
        this.userName = nameParser.getUser();
        this.host = nameParser.getHost();

        parser.expect("IDENTIFIED");
        parser.expect("BY");
        // The password is the text of whatever token follows BY; its kind is not checked.
        this.password = parser.next().text;
    }

    public CreateUserStatement()
    {
        super(null);
    }

//    ============================================[ accessors ]=======================================================

    public String getUserName()
    {
        return this.userName;
    }

    public boolean isIfNotExists()
    {
        return this.ifNotExists;
    }

//    ============================================[ mutators ]========================================================

    @Override
    public void execute(
        ExecutionContext connection)
        throws Exception
    {
        //do nothing, intentionally
    }

    @Override
    public Object clone()
    {
        // The no-argument constructor is used so the copy skips parsing, and the fields are then
        // set directly.
        CreateUserStatement rv = new CreateUserStatement();
        rv.userName = this.userName;
        rv.password = this.password;
        rv.ifNotExists = this.ifNotExists;
        return rv;
    }

    @Override
    public String toSql()
    {
        // With userName bob, host h and ifNotExists true, this gives CREATE USER IF NOT EXISTS,
        // then literal(bob) + "@" + literal(h), then IDENTIFIED BY and literal(password). With a
        // null host the @ part is left out.
        return "CREATE USER " + (this.ifNotExists ? "IF NOT EXISTS " : "") + literal(this.userName)
            + (this.host == null ? "" : "@" + literal(this.host)) + " IDENTIFIED BY " + literal(this.password);
    }
}
