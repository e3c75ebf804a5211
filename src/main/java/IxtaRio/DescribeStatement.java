package IxtaRio;

/** MySQL DESCRIBE, DESC or EXPLAIN ... */
public class DescribeStatement extends PassThroughStatement
{
	/**
	 * Nothing is parsed here; PassThroughStatement takes the statement from s.
	 */
	public DescribeStatement(VisitContext s, DefaultVisitor dialect) { super(s); }
}
