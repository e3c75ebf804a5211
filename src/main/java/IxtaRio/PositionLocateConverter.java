package IxtaRio;

/**
 * Rewrites a two-argument POSITION command into the equivalent LOCATE command.
 */
final class PositionLocateConverter implements FunctionRewriteRule {

	@Override
	public SqlNode rewrite(SqlExpression fix) throws Exception {
        // Anything not named POSITION is returned unchanged, so this converter can be applied to
        // every command.
        if (!SettingsUtil.equalsIgnoreCase("POSITION", fix.getName())) return fix;
        // This cast assumes the caller checked matches first; another node type named
        // POSITION would fail here.
        final FunctionCall command = (FunctionCall) fix;
        if (fix.hasAlias()) {
            return new FunctionCall("LOCATE", command.getAlias(), command.getArguments());
        }
        return new FunctionCall("LOCATE", command.getArguments());
	}

	@Override
	public boolean matches(SqlExpression fix) {
        if (!(fix instanceof FunctionCall)) return false;
        final FunctionCall command = (FunctionCall) fix;
        if (!SettingsUtil.equalsIgnoreCase("POSITION", command.getName()))
            return false;
        // Only the two-argument form maps to LOCATE, so any other argument count is rejected.
        if (2 != command.getArguments().size()) return false;
        return true;
	}
}
