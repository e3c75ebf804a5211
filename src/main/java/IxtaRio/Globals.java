package IxtaRio;

/** Process-wide switches. */
final class Globals {
    /** ISO 10126 padding (random bytes, deprecated) is refused unless this is set. */
    static boolean allowDeprecatedPadding = false;
}
