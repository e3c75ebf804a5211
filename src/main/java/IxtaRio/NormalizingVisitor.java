package IxtaRio;

import java.util.List;

/**
 * Normalizes the FROM items of SELECT statements, recursing into both
 * inputs of a UNION.
 */
class NormalizingVisitor extends QueryRewriter {

    public NormalizingVisitor(QueryRewriter parent, List<Exception> exceptions) {
        super(parent, exceptions);
    }

    @Override
    public void rewrite(QueryStatement node, QueryContext context, RequestContext data)
            throws Exception
    {
        // The parameter is already a QueryStatement, so this returns only when node is null.
        if (!(node instanceof QueryStatement)) return;

        // Case 1: Union - normalize each input query and leave Union unchanged.
        if (node instanceof CompoundSelect)
        {
            // Each input of the union is rewritten recursively, and the union node itself is left
            // as is.
            CompoundSelect union = (CompoundSelect)node;
            rewrite(union.getLeft(), context, data);
            rewrite(union.getRight(), context, data);
            return;
        }

        // Case 2: SELECT statement

        SelectStatement select = (SelectStatement)node;

        // Create and run the nested loop visitor
        new NestedJoinVisitor(this, errors, context, data).visitSelect(select);

        // Normalize each FROM item
        NodeList froms = select.getFromItems();
        // Tracks whether any item was replaced, so that setFromItems is called only in that case.
        boolean changed = false;
        for (int i = 0; i < froms.size(); i++)
        {
            TableReference from = (TableReference)froms.get(i);
            // A nested item is replaced first and from is reassigned, so the split check below
            // examines the replacement.
            if (from.isNested())
            {
                // Normalize the contents of the nested item.
                TableReference replacement = normalizeItem(from);
                froms.set(i, replacement);
                changed = true;
                from = replacement;
            }
            // Only table groups may be split. Any other item that needs a split fails the whole
            // statement.
            if (FromItemRules.needsSplit(from))
            {
                // Only table groups can be split.
                if (!FromItemRules.isTableGroup(from))
                {
                    throw DriverErrors.create(0, ErrorCategory.SQL,
                            "Normalization is not supported for the SQL statement '{0}'.",
                                    new Object[]{select.toString()});
                }

                // Split the item and normalize each element.
                froms.set(i, normalizeItem(from));
                changed = true;
            }
        }

        // If any FROM item was replaced, set the FROM list again.
        if (changed)
        {
            // The list was already changed in place through set; the same list is handed back to
            // the select.
            select.setFromItems(froms);
        }
    }

    /**
     * Rebuilds a FROM item and combines it with the sources of its nested
     * loops into a cross product.
     */
    private static TableReference normalizeItem(TableReference item)
            throws Exception
    {
        // Normalize the nested item first (if nested)
        TableReference result = item;
        // Nesting is unwound recursively to the innermost item. The outer alias, if present,
        // replaces the inner one, and the rebuilt inner join is kept.
        if (item.isNested())
        {
            result = normalizeItem(item.getNested());
            if (item.getAlias() != null)
            {
                result = TableReference.builder(result).alias(item.getAlias()).
                        join(result.getJoin()).
                        build();
            }
        }
        else
        {
            // A plain item is copied without its join. The join is added back below.
            result = TableReference.builder(item).alias(item.getAlias()).
                    join(null).
                    build();
        }

        // For a table group, every join found under the item is chained onto result in collection
        // order. For example, A with joins to B and C becomes (A join B) join C.
        if (FromItemRules.isTableGroup(item))
        {
            // build up a list of all loops in the group
            // and add each of their sources to the cross product
            NodeList joins = new NodeList<>();
            // When there is no join, the list stays empty and result is returned unchanged.
            if (item.hasJoin())
            {
                joins.add(item.getJoin());
                StatementUtils.collectJoins(joins, item.getJoin().getTable());
            }

            for (int i = 0; i < joins.size(); ++i)
            {
                JoinClause join = (JoinClause)joins.get(i);
                TableReference unwrappedFrom = join.getTable();

                // Nesting wrappers are stripped so that only the innermost table enters the chain.
                while (unwrappedFrom.isNested())
                {
                    unwrappedFrom = unwrappedFrom.getNested();
                }

                // Rebuild the source without its loop before adding it.
                TableReference fromT = TableReference.builder(unwrappedFrom).alias(unwrappedFrom.getAlias()).
                        join(null).
                        build();
                
                // Each join keeps its own type, condition and using list.
                result = JoinBuilder.createJoin(
                        result,
                        fromT,
                        join.getType(),
                        join.getCondition(),
                        join.getUsing());
            }
        }
        else if (item.hasJoin())
        {
            JoinClause join = item.getJoin();
            TableReference from = join.getTable();
            // A null table is passed to createJoin unchanged. Only nested tables are normalized
            // first.
            if (from != null && from.isNested()) {
                from = normalizeItem(from);
            }
            result = JoinBuilder.createJoin(result, from, join.getType(), join.getCondition(), join.getUsing());
        }

        return result;
    }

}
