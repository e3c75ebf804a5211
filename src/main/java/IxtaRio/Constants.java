/*
 * Holds one shared zero-length byte array for callers needing empty input.
 */
package IxtaRio;

final class Constants {
    static final byte[] EMPTY_BYTES = new byte[0];
}
