package IxtaRio;

/** A name that a dialect may format (DefaultVisitor.formatIdentifier/formatAlias). */
public interface IdentifierNode
{
}
