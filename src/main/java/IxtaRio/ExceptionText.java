package IxtaRio;

/** The text that reports an exception (ErrorMessages.of under the name the cipher step uses). */
final class ExceptionText {
    /**
     * The same text as ErrorMessages.of: the first message in the cause chain.
     */
    static String of(Exception e) { return ErrorMessages.of(e); }
}
