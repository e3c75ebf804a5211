package IxtaRio;

/** A key specification that a dialect may format (DefaultVisitor.formatKey). */
public interface KeyNode
{
}
