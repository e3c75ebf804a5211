package IxtaRio;

/** What the rewriting passes read while they walk a statement. */
public interface QueryContext
{
}
