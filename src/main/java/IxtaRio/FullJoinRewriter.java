/*
 * Walks a query and rewrites any select whose source carries a FULL join. Compound selects are
 * split, and each side is handled on its own. Nested joins are first passed to NestedJoinVisitor.
 * The source is copied twice, once with every join made LEFT and once RIGHT, and each copy becomes
 * a select that carries the original clauses. The outer select is then reduced to reading all
 * columns of the derived table built from those two selects.
 */
package IxtaRio;

import java.util.List;

/**
 * Rewrites a FULL join as the UNION of the matching LEFT and RIGHT joins, selected from a
 * derived table.
 */
final class FullJoinRewriter extends QueryRewriter {
  /**
   * Numbers the derived-table aliases per instance: the first rewrite uses q0 and the next q1, so
   * several FULL joins rewritten by one instance get distinct aliases.
   */
  private int aliasCounter = 0;

  public FullJoinRewriter(QueryRewriter parent,
                          List<Exception> errors) {
    super(parent, errors);
  }

  @Override
  public void rewrite(QueryStatement expr, QueryContext queryCtx, RequestContext requestCtx) throws Exception {
    if (expr instanceof CompoundSelect) {
      rewrite(((CompoundSelect) expr).getLeft(), queryCtx, requestCtx);
      rewrite(((CompoundSelect) expr).getRight(), queryCtx, requestCtx);
      return;
    }

    SelectStatement join = (SelectStatement) expr;
    // A select with no FROM has no join to rewrite.
    if (join.getSource() == null) {
      return;
    }

    new NestedJoinVisitor(this, errors,
            queryCtx, requestCtx).visitSelect(join);
    // Only the type of the source's own join is checked, but once it is FULL, every join in
    // getJoins is retyped in both copies.
    if (join.getSource().hasJoin() &&
            join.getSource().getJoin().getType() == JoinType.FULL) {

      NodeList joins = join.getJoins();
      TableReference leftJoin =
              copyWithJoinType(join.getSource(), joins,
                      JoinType.LEFT);
      TableReference rightJoin =
              copyWithJoinType(join.getSource(), joins,
                      JoinType.RIGHT);
      CompoundSelect union = new CompoundSelect(
              copyJoin(leftJoin, join),
              expr.getParent());
      union.setOperator(SetOperator.UNION);
      union.setRight(copyJoin(rightJoin, join));
      TableReference subselect = TableReference.fromQuery(union)
              .alias("q" + (aliasCounter++))
              .build();

      // The outer select keeps only q<n>.*. Each union branch already applies WHERE, GROUP BY,
      // HAVING, ORDER BY, LIMIT and OFFSET, so the lines below clear them to keep them from being
      // applied a second time.
      AllColumnsItem item =
              new AllColumnsItem(TableReference
                      .named(subselect.getAlias())
                      .build());
      NodeList projections =
              new NodeList<>();
      projections.add(item);
      join.setColumns(projections);
      join.setSource(subselect);
      join.setHaving(null);
      join.setGroupBy(new NodeList<SqlExpression>(), false);
      join.setWhere(null);
      join.setOrderBy(new NodeList<OrderByItem>());
      join.setLimitExpression(null);
      join.setOffsetExpression(null);

    }
  }

  private TableReference copyWithJoinType(
          TableReference source, NodeList<JoinClause> joins, JoinType joinType) {
    // Starts from the source with its join removed, then re-adds each join with the same table,
    // condition and USING list but the given type.
    TableReference table = TableReference.builder(source)
            .join(null)
            .build();

    for (JoinClause join : joins) {
      table = JoinBuilder
              .addJoin(table, join.getTable(), joinType,
                      join.getCondition(), join.getUsing());
    }
    return table;
  }

  private SelectStatement copyJoin(
          TableReference newSource, SelectStatement original) {
    // Builds a select with no parent that takes every clause of the original, including rollup,
    // but uses the new source.
    SelectStatement join = new SelectStatement(null);
    join.setColumns(original.getColumns());
    join.setSource(newSource);
    join.setHaving(original.getHaving());
    join.setGroupBy(original.getGroupBy(),
            original.isRollup());
    join.setWhere(original.getWhere());
    join.setLimitExpression(original.getLimitExpression());
    join.setOffsetExpression(original.getOffsetExpression());
    join.setOrderBy(original.getOrderBy());
    return join;
  }
}
