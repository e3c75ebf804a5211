package IxtaRio;

/** A relation of a query plan (DefaultVisitor.visitRelation, AbstractNodeWithColumns). */
public interface RelationNode
{
}
