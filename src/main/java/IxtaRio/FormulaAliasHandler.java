/*
 * Join visitor for the FormulaAlias rule: it accepts only query statements that have children, and
 * it rewrites each accepted node with an AliasApplier in the visitor's context.
 */
package IxtaRio;

import java.util.List;

final class FormulaAliasHandler extends JoinVisitor {

	public FormulaAliasHandler(QueryContext context, List<Exception> errors) {

		super(OptimizationRule.FormulaAlias, context, errors);
	}

	@Override
	public void visitJoin(final QueryNode node, RequestContext data) throws Exception {

		// The applier is given a null parent.
		new AliasApplier(null, this.errors).rewrite((QueryStatement) node, context, data);
	}

	@Override
	protected boolean accepts(QueryNode node) {

		if(!(node instanceof QueryStatement))
			return false;

		return (node.getChildren().size() != 0);
	}
}
