package IxtaRio;

import java.util.List;

/**
 * Applies aliases only to list expressions that have at least one child.
 */
final class FormulaAliasHandler extends JoinVisitor {

	public FormulaAliasHandler(QueryContext scope, List<Exception> errors) {

		super(OptimizationRule.FormulaAlias, scope, errors);
	}

	@Override
	public void visitJoin(final QueryNode first, RequestContext listener) throws Exception {

		// The applier is given a null parent, and only the first expression is passed on.
		new AliasApplier(null, this.errors).rewrite((QueryStatement) first, context, listener);
	}

	@Override
	protected boolean accepts(QueryNode node) {

		if(!(node instanceof QueryStatement))
			return false;

		return (node.getChildren().size() != 0);
	}
}
