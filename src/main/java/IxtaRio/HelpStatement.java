package IxtaRio;

/** MySQL HELP ... */
public class HelpStatement extends PassThroughStatement
{
	public HelpStatement(VisitContext s, DefaultVisitor dialect) { super(s); }
}
