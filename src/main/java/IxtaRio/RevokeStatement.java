/*
 * Declares REVOKE as a PassThroughStatement built from a VisitContext.
 */
package IxtaRio;

/** MySQL REVOKE ... */
public class RevokeStatement extends PassThroughStatement
{
	public RevokeStatement(VisitContext s) { super(s); }
}
