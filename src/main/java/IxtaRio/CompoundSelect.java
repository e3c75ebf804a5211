/*
 * Holds a two-branch set operation whose right branch and operator are attached after
 * construction. It prints both branches, then the operator, then the tail shared by the whole.
 */
package IxtaRio;

/**
 * left UNION [ALL] right; ORDER BY, LIMIT and OFFSET apply to the whole.
 */
public class CompoundSelect extends QueryStatement
{
	private final QueryStatement left;
	private QueryStatement right;
	private SetOperator operator = SetOperator.UNION;

	public CompoundSelect(QueryStatement left, SqlStatement parent)
	{
		super(parent);
		this.left = left;
	}

	public QueryStatement getLeft() { return left; }

	public QueryStatement getRight() { return right; }

	public void setRight(QueryStatement right) { this.right = right; }

	public void setOperator(SetOperator operator) { this.operator = operator; }

	public SetOperator getOperator() { return operator; }

	/**
	 * Underscores in the operator's name become spaces, so UNION_ALL prints as UNION ALL.
	 */
	@Override
	public String toSql() { return left + " " + operator.name().replace('_', ' ') + " " + right + tail(); }
}
