/*
 * Applies the ConcatFlatten rule: each node accepted as joinable is rewritten, as a
 * SelectStatement, by a fresh ConcatFlattener that shares this visitor's context and error list.
 */
package IxtaRio;

import java.util.List;

final class ConcatFlattenRewriter extends JoinVisitor {
  public ConcatFlattenRewriter(QueryContext rewriteCtx, List<Exception> rewriteErrors) {
    super(OptimizationRule.ConcatFlatten, rewriteCtx, rewriteErrors);
  }

  @Override
  public void visitJoin(QueryNode joinExpr, RequestContext requestContext) throws Exception {
    new ConcatFlattener(null, errors).rewrite(
            (SelectStatement) joinExpr, context, requestContext);
  }

  @Override
  protected boolean accepts(QueryNode joinExpr) {
    return isJoinable(joinExpr);
  }
}
