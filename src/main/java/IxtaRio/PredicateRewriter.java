package IxtaRio;

/**
 * Rewrites the operands of AND/OR predicates and of NOT predicates that are
 * not predicates themselves into the form &lt;expression&gt; IS TRUE.
 */
 class PredicateRewriter extends PredicateVisitor
{
 /**
  * Transform.
  *
  * @param expr expression to be transformed.
  * @return Transformed expression.
  */
 @Override
 protected Condition rewritePredicate(Condition expr)throws Exception
 {
  if (expr instanceof LogicalCondition)
  {
   LogicalCondition logical = (LogicalCondition) expr;
   // Each side is rewritten first so nested predicates are handled before wrapping.
   SqlExpression left = rewriteExpression(logical.getLeft());

   // A bare value operand becomes "value IS TRUE" so AND/OR only ever combines predicates.
   if (!(left instanceof Condition))
   {
    left = new ComparisonCondition(
      left,
      ComparisonOperator.IS,
      "IS",
      new ConstantNode(ConstantType.BOOLEAN, "TRUE"));
   }

   SqlExpression right = rewriteExpression(logical.getRight());

   if (!(right instanceof Condition))
   {
    right = new ComparisonCondition(
      right,
      ComparisonOperator.IS,
      "IS",
      new ConstantNode(ConstantType.BOOLEAN, "TRUE"));
   }

   // A new node is built only when a side changed; otherwise the original instance is returned.
   if ((left != logical.getLeft()) || (right != logical.getRight()))
   {
    return new LogicalCondition(
      left,
      logical.getOperator(),
      right);
   }
  }
  else if (expr instanceof NotPredicate)
  {
   NotPredicate neg = (NotPredicate) expr;
   SqlExpression subexp = neg.getOperand();

   // NOT over a bare value becomes NOT (value IS TRUE); a NOT over a predicate is left as it is.
   if (!(subexp instanceof Condition))
   {
    return new NotPredicate(new ComparisonCondition(
      subexp,
      ComparisonOperator.IS,
      "IS",
      new ConstantNode(ConstantType.BOOLEAN, "TRUE")));
   }
  }
  else
  {
   // Other predicate kinds go to the base visitor; only this branch skips the final return of
   // expr.
   return super.rewritePredicate(expr);
  }

  return expr;
 }
}
