package IxtaRio;

/** A statement option that a dialect may format (DefaultVisitor.formatOption). */
public interface StatementOption
{
}
