/*
 * Adds nothing to PassThroughStatement; its constructor only forwards the visit context.
 */
package IxtaRio;

/** MySQL CREATE DATABASE ... */
public class CreateDatabaseStatement extends PassThroughStatement
{
	public CreateDatabaseStatement(VisitContext s) { super(s); }
}
