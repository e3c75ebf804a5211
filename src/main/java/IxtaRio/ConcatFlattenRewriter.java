package IxtaRio;

import java.util.List;

final class ConcatFlattenRewriter extends JoinVisitor {
  public ConcatFlattenRewriter(QueryContext rewriteCtx, List<Exception> rewriteErrors) {
    super(RewriteKind.ConcatFlatten, rewriteCtx, rewriteErrors);
  }

  /**
   * Delegates the whole join to ConcatFlattener, passing the rewriter's context and error list.
   */
  @Override
  public void visitJoin(QueryStatement joinExpr, RequestContext requestContext) {
    new ConcatFlattener(null, errors).flatten(
            (SelectStatement) joinExpr, context, requestContext);
  }

  @Override
  protected boolean accepts(QueryStatement joinExpr) {
    // Only statements that isJoinable accepts are visited.
    return isJoinable(joinExpr);
  }
}
