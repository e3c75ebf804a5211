/*
 * Represents a SHOW statement that is passed through as written.
 */
package IxtaRio;

/** MySQL SHOW ... */
public class ShowStatement extends PassThroughStatement
{
	public ShowStatement(VisitContext s, DefaultVisitor dialect) { super(s); }
}
