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
	public JoinCriteriaPropagator(DriverConnection connection, List<Exception> exceptions) {
		super(OptimizationRule.PropagateJoinCriteria, connection, exceptions);
	}
	
	//---Abstract Implementations---
	@Override
	public void visitJoin(SqlStatement joinNode, JoinNode nextJoinNode) {
		// A fresh resolver is made for each join, sharing this visitor's error list and context.
		new JoinCriteriaResolver(null, this.errors).propagate((SelectStatement) joinNode, this.context, nextJoinNode);
	}
	
	@Override
	protected boolean accepts(SqlStatement eNode) {
		// Only joinable statements that actually contain joins are visited.
		return this.isJoinable(eNode) && eNode.hasJoins();
	}
}
