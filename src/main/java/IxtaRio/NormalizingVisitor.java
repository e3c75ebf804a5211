package IxtaRio;

import java.util.List;

/**
 * Normalizes the FROM items of SELECT statements, recursing into both
 * inputs of a UNION.
 */
class NormalizingVisitor extends StatementNormalizer {

    public NormalizingVisitor(StatementNormalizer parent, List<Exception> exceptions) {
        super(parent, exceptions);
    }

    @Override
    public void normalize(SqlStatement node, SqlContext context, NormalizeOptions options)
            throws Exception
    {
        if (!(node instanceof QueryBlock)) return;

        // Case 1: Union - normalize each input query and leave Union unchanged.
        if (node instanceof UnionStatement)
        {
            UnionStatement union = (UnionStatement)node;
            normalize(union.getLeft(), context, options);
            normalize(union.getRight(), context, options);
            return;
        }

        // Case 2: SELECT statement

        SelectStatement select = (SelectStatement)node;

        // Create and run the nested loop visitor
        NestedLoopVisitor join = new NestedLoopVisitor(this, exceptions, context, options);
        join.visit(select);

        // Normalize each FROM item
        NodeList froms = select.getFromList();
        boolean changed = false;
        for (int i = 0; i < froms.size(); i++)
        {
            FromItem from = (FromItem)froms.get(i);
            if (from.isNested())
            {
                // Normalize the contents of the nested item.
                FromItem replacement = normalizeStatement(from);
                froms.set(i, replacement);
                changed = true;
                from = replacement;
            }
            if (FromItemRules.needsSplit(from))
            {
                // Only table groups can be split.
                if (!FromItemRules.isTableGroup(from))
                {
                    throw Exceptions.create(new ErrorDescriptor.Builder().level(0).category(ErrorCategory.SQL).
                            message("Normalization is not supported for the SQL statement '{0}'.",
                                    new Object[]{select.toString()}).attribute("exception.code", "Normalization No Support Exception").build());
                }

                // Split the item and normalize each element.
                froms.set(i, normalizeStatement(from));
                changed = true;
            }
        }

        // If any FROM item was replaced, set the FROM list again.
        if (changed)
        {
            select.setFromList(froms);
        }
    }

    /**
     * Rebuilds a FROM item and combines it with the sources of its nested
     * loops into a cross product.
     */
    private static FromItem normalizeStatement(FromItem block)
            throws Exception
    {
        // Normalize the nested item first (if nested)
        FromItem result = block;
        if (block.isNested())
        {
            result = normalizeStatement(block.getNested());
            if (block.hasOwnAlias())
            {
                result = FromItem.builder(result.getName(), result.getSchema(), result.getCatalog()).alias(block.getAlias()).
                        with(result.getLoop()).with(result.getNested()).with(result.getCondition()).with(result.getHints()).
                        with(result.getColumns()).with(result.getOptions()).build();
            }
        }
        else
        {
            result = FromItem.builder(block.getName(), block.getSchema(), block.getCatalog()).alias(block.getAlias()).
                    with((NestedLoop)null).with((FromItem)null).with(block.getCondition()).
                    with(block.getHints()).with(block.getColumns()).with(block.getOptions()).build();
        }

        if (FromItemRules.isTableGroup(block))
        {
            // build up a list of all loops in the group
            // and add each of their sources to the cross product
            NodeList sources = new NodeList<>();
            if (block.hasLoop())
            {
                sources.add(block.getLoop());
                StatementUtils.collectLoops(sources, block.getLoop().getSource());
            }

            for (int i = 0; i < sources.size(); ++i)
            {
                NestedLoop loop = (NestedLoop)sources.get(i);
                FromItem unwrappedFrom = loop.getSource();

                while (unwrappedFrom.isNested())
                {
                    unwrappedFrom = unwrappedFrom.getNested();
                }

                // Rebuild the source without its loop before adding it.
                FromItem fromT = FromItem.builder(unwrappedFrom.getName(), unwrappedFrom.getSchema(), unwrappedFrom.getCatalog()).alias(unwrappedFrom.getAlias()).
                        with((NestedLoop)null).with((FromItem)null).with(unwrappedFrom.getCondition()).
                        with(unwrappedFrom.getHints()).with(unwrappedFrom.getColumns()).with(unwrappedFrom.getOptions()).build();
                
                result = JoinBuilder.crossJoin(
                        result,
                        fromT,
                        loop.getJoinType(),
                        loop.getCondition(),
                        loop.getOuterKeys(),
                        loop.getInnerKeys());
            }
        }
        else
        {
            NestedLoop loop = block.getLoop();
            FromItem from = loop.getSource();
            if (from != null && from.isNested()) {
                from = normalizeStatement(from);
            }
            result = JoinBuilder.crossJoin(result, from, loop.getJoinType(), loop.getCondition(), loop.getOuterKeys(), loop.getInnerKeys());
        }

        return result;
    }

}
