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
 protected Predicate rewritePredicate(Predicate expr)throws Exception
 {
  if (expr instanceof LogicalPredicate)
  {
   LogicalPredicate combine = (LogicalPredicate) expr;
   // Each side is rewritten first so nested predicates are handled before wrapping.
   Expression left = rewriteExpression(combine.getLeft());

   // A bare value operand becomes "value IS TRUE" so AND/OR only ever combines predicates.
   if (!(left instanceof Predicate))
   {
    left = new ComparisonPredicate(
      left,
      ComparisonOperator.IS,
      "PREDICT TRUE",
      new ConstantExpression(Constant.trueConstant()));
   }

   Expression right = rewriteExpression(combine.getRight());

   if (!(right instanceof Predicate))
   {
    right = new ComparisonPredicate(
      right,
      ComparisonOperator.IS,
      "PREDICT TRUE",
      new ConstantExpression(Constant.trueConstant()));
   }

   // A new node is built only when a side changed; otherwise the original instance is returned.
   if ((left != combine.getLeft()) || (right != combine.getRight()))
   {
    return new LogicalPredicate(
      left,
      combine.getOperator(),
      right);
   }
  }
  else if (expr instanceof NotPredicate)
  {
   NotPredicate neg = (NotPredicate) expr;
   Expression subexp = neg.getOperand();

   // NOT over a bare value becomes NOT (value IS TRUE); a NOT over a predicate is left as it is.
   if (!(subexp instanceof Predicate))
   {
    Constant thisparam = new Constant(DataType.BOOLEAN, "TRUE");

    return new NotPredicate(new ComparisonPredicate(
      subexp,
      ComparisonOperator.IS,
      "PREDICT TRUE",
      new ConstantExpression(thisparam)));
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
