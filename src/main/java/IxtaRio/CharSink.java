package IxtaRio;

/** Receives decoded text. */
public interface CharSink {
    void onCharacters(char[] chars, int offset, int length) throws Exception;
}
