package IxtaRio;

/** The server's name for the empty byte array that Constants holds. */
final class CommonConstants {
    /**
     * This is the same array as Constants.EMPTY_BYTES; it is empty, so there is nothing in it to
     * change.
     */
    public static final byte[] DEFAULT_BYTES = Constants.EMPTY_BYTES;
}
