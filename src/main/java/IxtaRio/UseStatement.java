/*
 * Builds a USE statement by handing the token stream to PassThroughStatement.
 */
package IxtaRio;

/** MySQL USE database. */
public class UseStatement extends PassThroughStatement
{
	public UseStatement(VisitContext s, DefaultVisitor dialect) { super(s); }
}
