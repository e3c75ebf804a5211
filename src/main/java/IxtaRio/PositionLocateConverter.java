package IxtaRio;

/**
 * Rewrites a two-argument POSITION command into the equivalent LOCATE command.
 */
final class PositionLocateConverter implements FunctionRewriteRule {

	@Override
	public SqlNode rewrite(SqlExpression expression) throws Exception {
        // Anything not named POSITION is returned unchanged, so this converter can be applied to
        // every command.
        if (!SettingsUtil.equalsIgnoreCase("POSITION", expression.getName())) return expression;
        // This cast assumes the caller checked matches first; another node type named
        // POSITION would fail here.
        final FunctionCall function = (FunctionCall) expression;
        if (expression.hasAlias()) {
            return new FunctionCall("LOCATE", function.getAlias(), function.getArguments());
        }
        return new FunctionCall("LOCATE", function.getArguments());
	}

	@Override
	public boolean matches(SqlExpression expression) {
        if (!(expression instanceof FunctionCall)) return false;
        final FunctionCall function = (FunctionCall) expression;
        if (!SettingsUtil.equalsIgnoreCase("POSITION", function.getName()))
            return false;
        // Only the two-argument form maps to LOCATE, so any other argument count is rejected.
        if (2 != function.getArguments().size()) return false;
        return true;
	}
}
