/*
 * Holds a plan node's source relation, its column list and three flags, all fixed at construction
 * except the column list, which setColumns can swap out later.
 */
package IxtaRio;

public abstract class AbstractNodeWithColumns extends PlanNode
{
	protected final RelationNode source;
	protected final boolean distinct;
	protected final boolean ordered;
	protected final boolean expandAll;
	protected NodeList<ColumnNode> columns;

	protected AbstractNodeWithColumns(RelationNode source,
							   NodeList<ColumnNode> columns,
							   boolean distinct,
							   boolean ordered,
							   boolean expandAll) {
		this.source = source;
		this.columns = columns;
		this.distinct = distinct;
		this.ordered = ordered;
		this.expandAll = expandAll;
	}

	/**
	 * Starts with an empty column list and all three flags false, so a subclass can fill in or
	 * replace the columns afterwards.
	 */
	protected AbstractNodeWithColumns(RelationNode source) {
		this(source, new NodeList<ColumnNode>(), false, false, false);
	}

	public NodeList<ColumnNode> getColumns() {
		return columns;
	}

	public boolean isDistinct() {
		return distinct;
	}

	public boolean isExpandAll() {
		return expandAll;
	}

	public boolean isOrdered() {
		return ordered;
	}

	public RelationNode getSource() {
		return source;
	}

	/**
	 * Stores the given reference itself, so getColumns hands back that same list object.
	 */
	public void setColumns(NodeList<ColumnNode> columns) {
		this.columns = columns;
	}
}
