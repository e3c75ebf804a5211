package IxtaRio;

/** A dialect's customization of the query context (DefaultVisitor.getDefaultContext). */
public interface ContextSettings
{
}
