package IxtaRio;

/** MySQL DROP DATABASE|USER ... */
public class DropStatement extends PassThroughStatement
{
	/**
	 * Nothing is parsed here; PassThroughStatement takes the statement from s.
	 */
	public DropStatement(VisitContext s) { super(s); }
}
