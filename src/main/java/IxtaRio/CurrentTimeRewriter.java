/*
 * Rewrites a call to CURTIME or CURRENT_TIME that has no arguments into
 * DATE_FORMAT(CURRENT_TIMESTAMP(), '%H:%i:%s'), keeping the call's alias when it has one.
 */
package IxtaRio;

final class CurrentTimeRewriter implements FunctionRewriteRule {

    /**
     * Built once in the static block and passed to every DATE_FORMAT call this rule creates.
     */
    private static final NodeList<SqlNode> timeArgs = new NodeList<SqlNode>();

    static {
        timeArgs.add(new FunctionCall("CURRENT_TIMESTAMP", new NodeList<SqlNode>()));
        timeArgs.add(new ConstantNode(ConstantType.STRING, "%H:%i:%s"));
    }

    @Override
    public SqlNode rewrite(SqlExpression expression) throws Exception {
        // Callers must check matches first; any other expression type makes this cast throw
        // ClassCastException.
        FunctionCall function = (FunctionCall) expression;

        if (function.hasAlias()) {
            return new FunctionCall("DATE_FORMAT", function.getAlias(), timeArgs);
        }

        return new FunctionCall("DATE_FORMAT", timeArgs);
    }

    @Override
    public boolean matches(SqlExpression expression) {
        if (!(expression instanceof FunctionCall)) {
            return false;
        }

        FunctionCall function = (FunctionCall) expression;
        // A call with any argument, such as CURTIME(3), does not match and is left for later
        // rules.
        return ((StringUtil.equalsIgnoreCase("CURTIME", function.getName())
                || StringUtil.equalsIgnoreCase("CURRENT_TIME", function.getName()))
                && 0 == function.getArguments().size());
    }
}
