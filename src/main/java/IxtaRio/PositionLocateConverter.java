package IxtaRio;

/**
 * Rewrites a two-argument POSITION command into the equivalent LOCATE command.
 */
final class PositionLocateConverter implements CommandConverter {

	@Override
	public Node convert(CommandNode fix) throws Exception {
        // Anything not named POSITION is returned unchanged, so this converter can be applied to
        // every command.
        if (!SettingsUtil.textEquals("POSITION", fix.getName())) return fix;
        // This cast assumes the caller checked isPositionCommand first; another node type named
        // POSITION would fail here.
        final ArgumentCommand command = (ArgumentCommand) fix;
        if (fix.hasQualifier()) {
            return new ArgumentCommand("LOCATE", command.getQualifier(), command.getArguments());
        }
        return new ArgumentCommand("LOCATE", command.getArguments());
	}

	@Override
	public boolean isPositionCommand(CommandNode fix) {
        if (!(fix instanceof ArgumentCommand)) return false;
        final ArgumentCommand command = (ArgumentCommand) fix;
        if (!SettingsUtil.textEquals("POSITION", command.getName()))
            return false;
        // Only the two-argument form maps to LOCATE, so any other argument count is rejected.
        if (2 != command.getArguments().size()) return false;
        return true;
	}
}
