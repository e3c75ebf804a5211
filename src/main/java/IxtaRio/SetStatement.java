/*
 * Represents a SET statement that is passed through as written.
 */
package IxtaRio;

/** MySQL SET ... */
public class SetStatement extends PassThroughStatement
{
	public SetStatement(VisitContext s, DefaultVisitor dialect) { super(s); }
}
