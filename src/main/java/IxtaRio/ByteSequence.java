package IxtaRio;

/** Bytes that a caller hands to ByteStringBuilder.appendCursor: the first getLength() of getBytes(). */
public interface ByteSequence {
    byte[] getBytes();

    int getLength();
}
