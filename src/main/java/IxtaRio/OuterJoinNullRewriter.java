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
        NodeList<TableReference> fromItems = joinStatement.getFromItems();

        //3 - keep the outer WHERE clause
        Condition where = statement.getWhere();

        //4 - build nested joins, starting from the last table

        TableReference joined = fromItems.get(fromItems.size() - 1);

        // Folds from the right: for tables A, B, C this builds A join (B join C).
        for (int n = fromItems.size() - 1; n >= 1; n--)
        {
            TableReference left = fromItems.get(n - 1);

            //outer join modes wrap an already joined table
            boolean outerJoin = (this.joinType == JoinType.LEFT)
                || (this.joinType == JoinType.RIGHT)
                || (this.joinType == JoinType.FULL);

            if (joined.hasJoin() && outerJoin)
            {
                joined = TableReference.wrap(joined).build();
            }

            joined = JoinBuilder.createJoin(left, joined, this.joinType, null, null);
        }

        NodeList<TableReference> newFromItems = new NodeList<TableReference>();
        newFromItems.add(joined);
        joinStatement.setFromItems(newFromItems);
        // The WHERE clause is put back after the FROM list is replaced.
        joinStatement.setWhere(where);
        // The parent, a JoinPredicateBuilder, moves the WHERE conditions that join the tables into the new joins.
        super.rewrite(joinStatement, context, data);
    }
}
