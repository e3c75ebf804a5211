package IxtaRio;

/** Bytes that a caller hands to ByteStringBuilder.setCursor: the first getLength() of getBytes(). */
public interface ByteSequence {
    /**
     * Only the first getLength() bytes count.
     */
    byte[] getBytes();

    /**
     * Must not be more than getBytes().length.
     */
    int getLength();
}
