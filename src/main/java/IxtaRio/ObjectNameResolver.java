package IxtaRio;

import java.util.List;

final class ObjectNameResolver extends QueryPass {

    public ObjectNameResolver(QueryContext context, List<Exception> errors) {
        super(PassType.ResolveObjectNames, context, errors);
    }

    /**
     * Binds object names within the join's scope; errors go into the shared list.
     */
    @Override
    public void visitJoin(QueryNode join, NameScope scope) {
        ObjectNameBinder resolver = new ObjectNameBinder(null, errors);
        resolver.bind(join, context, scope);
    }

    @Override
    protected boolean accepts(QueryNode join) {
        return isJoinable(join) || isNaturalJoinable(join);
    }
}
