package IxtaRio;

import java.util.List;

/**
 * Applies aliases only to list expressions that have at least one child.
 */
final class FormulaAliasHandler extends JoinVisitor {

	public FormulaAliasHandler(Scope scope, List<Exception> errors) {

		super(NodeType.FormulaAlias, scope, errors);
	}

	@Override
	public void visitJoin(final Expression first, Listener listener) {

		// The applier is given a null parent, and only the first expression is passed on.
		new AliasApplier(null, this.errors).apply(first, context, listener);
	}

	@Override
	protected boolean accepts(Expression node) {

		if(!(node instanceof ListExpression))
			return false;

		return (node.getChildren().size() != 0);
	}
}
