package IxtaRio;

/**
 * A query node without content of its own.
 */
class EmptyQueryNode extends QueryNode
{
    /**
     * Adds no state; all behaviour comes from QueryNode.
     */
    public EmptyQueryNode()
    {
    }
}
