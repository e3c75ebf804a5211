package IxtaRio;

/** A MySQL statement that starts with a variable (@v ...). */
public class UserVariableStatement extends PassThroughStatement
{
	/**
	 * The statement is handled by PassThroughStatement, from the stream as it stands.
	 */
	public UserVariableStatement(VisitContext s, DefaultVisitor dialect) { super(s); }
}
