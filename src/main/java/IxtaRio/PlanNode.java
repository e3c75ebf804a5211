package IxtaRio;

/** A node of a query plan (AbstractNodeWithColumns). */
public abstract class PlanNode
{
}
