package IxtaRio;

import java.util.List;

/**
 * The Semi Join IN operator, applied to joins that come from an IN clause.
 */
final class SemiAntiJoinInOperator extends JoinVisitor
{
  /**
   * The Constructor
   */
  public SemiAntiJoinInOperator(final QueryContext context, final List<Exception> errors)
  {
    super(OptimizationRule.SemiAntiJoinIN, context, errors);
  }

  /**
   * Rewrites the given join.
   *
   * @param join  join to rewrite.
   * @param data  the request context of the pass.
   */
  @Override
  public void visitJoin(final QueryNode join, RequestContext data) throws Exception
  {
    // Each rewrite builds its own rule operator, sharing the visitor's error list.
    new RuleOperator(OptimizationRule.SemiAntiJoinIN,null,errors).rewrite((SelectStatement)join, context, data);
  }
  
  /**
   * Checks if the operator should be applied to the given join.
   * Errors found while checking are collected.
   *
   * @param join join that is possibly a candidate for the rewriting.
   * @return true if the SemiAntiJoinInOperator applies to the given join.
   */
  @Override
  protected boolean accepts(final QueryNode join)
  {
    JoinFinder finder = new JoinFinder();

    try
    {
      finder.visit(join);
    }
    catch (Exception e)
    {
    	// An exception while checking is collected rather than thrown, and the match found so far
    	// is still returned.
    	this.errors.add(e);
    }

    return finder.isMatch();
  }
}
