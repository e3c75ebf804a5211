package IxtaRio;

import java.util.List;

abstract class JoinVisitor {
    protected final JoinSyntax joinType;
    protected final QueryCompiler context;
    protected final List<Exception> errors;

    protected JoinVisitor(JoinSyntax joinType, QueryCompiler compiler,
                          List<Exception> exceptions) {
        this.joinType = joinType;
        this.context = compiler;
        this.errors = exceptions;
    }

    public void visit(TableReference join) {
        if (!accepts(join)) {
            return;
        }

        // Subclasses only see joins that pass their own accepts test.
        visitJoin(join, JoinData.from(join));
    }

    public abstract void visitJoin(TableReference join, JoinData dataset);

    protected abstract boolean accepts(TableReference join);

    // inner joins will always have a predicate and an
    // aliased joining table.
    protected static boolean isJoinable(TableReference join) {
        if (!(join instanceof InnerJoinNode)) {
            return false;
        }

        boolean cond = true;

        // An empty table list or a missing condition disqualifies the join.
        if (join.getTables().size() == 0) {
            cond = false;
        }

        if (join.getCondition() == null) {
            cond = false;
        }

        return cond;
    }

    protected static boolean isNaturalJoinable(TableReference join) {
        if (!(join instanceof LeftJoinNode) && !(join instanceof RightJoinNode)
                && !(join instanceof NaturalJoinNode)) {
            return false;
        }

        boolean cond = true;

        // A natural join may have no tables but still needs a condition.
        if ((join.getTables().size() == 0) && !(join instanceof NaturalJoinNode)) {
            cond = false;
        }

        if (join.getCondition() == null) {
            cond = false;
        }

        return cond;
    }

    public JoinSyntax getJoinType() {
        return joinType;
    }
}
