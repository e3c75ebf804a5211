package IxtaRio;

import java.util.List;

/**
 * Specialization of the {@code JoinVisitor} class for performing the
 * {@code OptimizationRule.PropagateJoinCriteria} algorithm.
 */
final class JoinCriteriaPropagator extends JoinVisitor {
	//---Constructors---
	/**
	 * Public constructor declaration.
	 */
	public JoinCriteriaPropagator(QueryContext context, List<Exception> exceptions) {
		super(OptimizationRule.PropagateJoinCriteria, context, exceptions);
	}
	
	//---Abstract Implementations---
	@Override
	public void visitJoin(QueryNode joinNode, RequestContext data) throws Exception {
		// A fresh resolver is made for each join, sharing this visitor's error list and context.
		new JoinCriteriaResolver(null, this.errors).rewrite((SelectStatement) joinNode, this.context, data);
	}
	
	@Override
	protected boolean accepts(QueryNode node) {
		// Only joinable statements that actually contain joins are visited.
		return this.isJoinable(node) && node.hasJoins();
	}
}
