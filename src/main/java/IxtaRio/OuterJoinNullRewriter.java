package IxtaRio;

import java.util.List;

public class OuterJoinNullRewriter
    extends QueryRewriter
{
//    =========================[ FIELDS ]=============================================================================

    private JoinType joinType;

//    =========================[ CONSTRUCTORS ]=======================================================================

    public OuterJoinNullRewriter(
        QueryRewriter parent,
        List<Exception> errors,
        JoinType joinType)
    {
        super(parent, errors);
        this.joinType = joinType;
    }

//    =========================[ IMPLEMENTATION ]=====================================================================

    @Override
    public void rewrite(
        QueryStatement statement,
        QueryContext context,
        RequestContext data)
        throws Exception
    {
        // Only query statements are rewritten; compound queries are handled by rewriting each
        // side.
        if (!(statement instanceof QueryStatement))
        {
            return;
        }

        if (statement instanceof CompoundSelect)
        {
            rewrite(((CompoundSelect) statement).getLeft(), context, data);
            rewrite(((CompoundSelect) statement).getRight(), context, data);
            return;
        }

        SelectStatement joinStatement = (SelectStatement) statement;

        //1 - if we have joined table, visit it recursively to make sure deepest joined tables
        //      are rewritten
        new NestedJoinVisitor(this, this.errors, context, data).visitSelect(joinStatement);

        if (joinStatement.getFromItems().size() < 2)
        {
            return; //1.1 - nothing to do, we are done
        }
        //2 - get the joined tables
        NodeList<TableReference> conditions = joinStatement.getFromItems();

        //3 - keep the outer WHERE clause
        Condition outerDRB = statement.getWhere();

        //4 - build nested joins, starting from the last table

        TableReference outerCondition = conditions.get(conditions.size() - 1);

        // Folds from the right: for tables A, B, C this builds A join (B join C).
        for (int n = conditions.size() - 1; n >= 1; n--)
        {
            TableReference innerCondition = conditions.get(n - 1);

            //outer join modes wrap an already joined table
            boolean normal = (this.joinType == JoinType.LEFT)
                || (this.joinType == JoinType.RIGHT)
                || (this.joinType == JoinType.FULL);

            if (outerCondition.hasJoin() && normal)
            {
                outerCondition = TableReference.wrap(outerCondition).build();
            }

            outerCondition = JoinBuilder.createJoin(innerCondition, outerCondition, this.joinType, null, null);
        }

        NodeList<TableReference> newConditions = new NodeList<TableReference>();
        newConditions.add(outerCondition);
        joinStatement.setFromItems(newConditions);
        // The WHERE clause is put back after the FROM list is replaced.
        joinStatement.setWhere(outerDRB);
        // The parent, a JoinPredicateBuilder, moves the WHERE conditions that join the tables into the new joins.
        super.rewrite(joinStatement, context, data);
    }
}
