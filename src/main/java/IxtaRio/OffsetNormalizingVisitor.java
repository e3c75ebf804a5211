/*
 * Join visitor for the OffsetNormalizer rule that runs a LimitOffsetNormalizer, built with the
 * connection settings, over each joinable node.
 */
package IxtaRio;

import java.util.List;

public class OffsetNormalizingVisitor extends JoinVisitor {

    private ConnectionSettings connection;

    public OffsetNormalizingVisitor(QueryContext context, ConnectionSettings connection, List<Exception> errors) {
        super(OptimizationRule.OffsetNormalizer, context, errors);
        this.connection = connection;
    }

    @Override
    public void visitJoin(QueryNode join, RequestContext data) {
        try {
            new LimitOffsetNormalizer(connection).normalize(new ParsedStatement(join));
        } catch (Exception ex) {
            errors.add(ex);
        }
    }

    @Override
    protected boolean accepts(QueryNode join) {
        return isJoinable(join);
    }
}
