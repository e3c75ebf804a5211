package IxtaRio;

import java.util.List;

public class OffsetNormalizingVisitor extends QueryPass {

    private SqlSession snapshot;

    public OffsetNormalizingVisitor(QueryContext context, SqlSession snapshot, List<Exception> errors) {
        super(PassType.OffsetNormalizer, context, errors);
        this.snapshot = snapshot;
    }

    /**
     * Each joinable node is normalized on its own. Failures are collected in errors rather than
     * thrown, so the pass goes on.
     */
    @Override
    public void visitJoin(QueryNode join, NameScope scope) {
        try {
            LimitOffsetNormalizer conv = new LimitOffsetNormalizer(snapshot);
            conv.normalize(new ParsedStatement(join));
        } catch (Exception ex) {
            errors.add(ex);
        }
    }

    @Override
    protected boolean accepts(QueryNode join) {
        return isJoinable(join);
    }
}
