/*
 * An ALTER statement whose handling is all that of PassThroughStatement.
 */
package IxtaRio;

/** MySQL ALTER DATABASE|USER ... */
public class AlterStatement extends PassThroughStatement
{
	public AlterStatement(VisitContext s) { super(s); }
}
