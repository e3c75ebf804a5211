package IxtaRio;

/** The text that reports an exception. */
final class ExceptionText {
    static String of(Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }
}
