package IxtaRio;

/** What a statement executes against (the connection). */
public interface ExecutionContext
{
}
