package IxtaRio;

/** MySQL GRANT ... */
public class GrantStatement extends PassThroughStatement
{
	public GrantStatement(VisitContext s) { super(s); }
}
