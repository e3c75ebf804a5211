package IxtaRio;

import java.util.List;

public final class InPredicateSimplifier extends QueryRewriter {
  public InPredicateSimplifier(QueryRewriter parent, List<Exception> errors) {
    super(parent, errors);
  }

  @Override
  public void rewrite(QueryStatement expr, QueryContext queryCtx, RequestContext requestCtx) throws Exception {
    Condition where =
            expr.getWhere();
    // The WHERE clause is replaced only when simplification changed it. A null result drops the
    // clause.
    Condition result = simplify(where,
            expr.getSource());
    if (result != where) {
      expr.setWhere(result);
    }
  }

  private Condition simplify(Condition pred,
                             TableReference forTable) {
    // Only AND trees are walked. Under OR or other operators, redundant INs are left in place.
    if (pred instanceof LogicalCondition) {
      LogicalCondition and = (LogicalCondition) pred;
      if (and.getOperator() == LogicalOperator.And) {
        SqlExpression left = and.getLeft();
        SqlExpression right = and.getRight();
        SqlExpression newLeft = left;
        SqlExpression newRight = right;

        if (left instanceof Condition) {
          newLeft = simplify((Condition) left,
                  forTable);
        }

        if (right instanceof Condition) {
          newRight = simplify((Condition) right,
                  forTable);
        }

        boolean rebuild = false;
        if (newLeft != left) {
          rebuild = true;
        }
        if (newRight != right) {
          rebuild = true;
        }

        // When a side was removed, the other side stands alone. When both were removed, the whole
        // AND goes.
        if (rebuild) {
          if (newLeft == null &&
                  newRight == null) {
            return null;
          }
          if (newLeft == null) {
            return (Condition) newRight;
          }
          if (newRight == null) {
            return (Condition) newLeft;
          }

          // A new node is built so the original condition object is not changed.
          return new LogicalCondition(
                  newLeft,
                  and.getOperator(),
                  newRight);
        }
      }
    } else if (pred instanceof ComparisonCondition &&
            isRedundantIn((ComparisonCondition) pred,
                    forTable)) {
      // col IN (all of col) holds where col is not null.
      return new ComparisonCondition(((ComparisonCondition) pred).getLeft(), ComparisonOperator.IS_NOT, "IS NOT",
              new ConstantNode(ConstantType.NULL, "NULL"));
    }

    return pred;
  }

  /**
   * An IN predicate is redundant, but for its NULL test, when it compares a column with a plain
   * single-column subquery over the same table.
   */
  private boolean isRedundantIn(ComparisonCondition pred,
                                TableReference forTable) {
    // Only "col IN (SELECT col FROM sameTable)" with no WHERE, HAVING, joins, offset or limit qualifies,
    // since it keeps every row where col is not null.
    if (pred == null ||
            pred.getOperator() != ComparisonOperator.IN) {
      return false;
    }

    // check the left for being a column
    SqlExpression left = pred.getLeft();
    if (!(left instanceof ColumnNode)) {
      return false;
    }

    // check the right to be a subquery
    SqlExpression right = pred.getRight();
    if (!(right instanceof SubqueryExpression) || !(((SubqueryExpression) right).getQuery() instanceof SelectStatement)) {
      return false;
    }

    ColumnNode column = (ColumnNode) left;
    SelectStatement subselect =
            (SelectStatement) ((SubqueryExpression) right).getQuery();

    if (subselect.getWhere() != null || subselect.getHaving() != null) {
      return false;
    }

    if (subselect.getJoins() != null &&
            subselect.getJoins().size() > 0) {
      return false;
    }

    if (subselect.getOffset() > 0) { // no offset
      return false;
    }

    if (subselect.getLimit() > 0) { // no limit
      return false;
    }

    // exactly one output value
    NodeList values =
            subselect.getColumns();
    if (values == null ||
            values.size() != 1) {
      return false;
    }
    SqlExpression value = (SqlExpression) values.get(0);

    // Column names are compared without case; the outer FROM must be that one table, so its alias doesn't matter.
    if (!SettingsUtil.equalsIgnoreCase(column.getName(),
            value.getName())) {
      return false;
    }

    return sameSource(forTable, subselect.getSource()) && !forTable.hasJoin();
  }

  /**
   * Two sources are the same when catalog, schema and name all match by SettingsUtil.equalsIgnoreCase. A null side
   * never matches.
   */
  private boolean sameSource(TableReference source1, TableReference source2) {
    if (source1 == null ||
            source2 == null) {
      return false;
    }

    if (!SettingsUtil.equalsIgnoreCase(
            source1.getCatalog(),
            source2.getCatalog())) {
      return false;
    }
    if (!SettingsUtil.equalsIgnoreCase(
            source1.getSchema(),
            source2.getSchema())) {
      return false;
    }
    if (!SettingsUtil.equalsIgnoreCase(
            source1.getName(),
            source2.getName())) {
      return false;
    }

    return true;
  }
}
