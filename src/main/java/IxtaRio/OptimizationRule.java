/*
 * One constant for each rewriting rule a pass can apply, from implicit joins to NestedJoin.
 */
package IxtaRio;

/** The rule a rewriting pass (JoinVisitor) applies. */
public enum OptimizationRule
{
	ImplicitCrossJoin, ImplicitNaturalJoin, ImplicitCommaJoin, ImplicitInnerJoin, ConcatFlatten, ExpandAsterisk, FormulaAlias,
	PropagateJoinCriteria, OperationExpression, SemiAntiJoinIN, RemoveDistinctIfColumnUnique, OperatorTransform, ResolveObjectNames,
	OffsetNormalizer, NestedJoin;
}
