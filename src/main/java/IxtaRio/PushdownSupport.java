package IxtaRio;

/** How much of a condition the REST query answers: Ultimate, all of it (its rows need no local check); None, it is evaluated locally. */
public class PushdownSupport {
    /**
     * There is no middle level: a condition is answered fully or not at all.
     */
    public enum Level { Ultimate, None }

    public final Level level;

    public PushdownSupport(Level level, int limit) { this.level = level; }
}
