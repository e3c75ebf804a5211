package IxtaRio;

final class CommonConstants {
    public static final byte[] DEFAULT_BYTES = new byte[0];
}
