/*
 * Declares ten callbacks, one for each kind of reported item: a column, counts, text, pairs, flag
 * arrays, data, indexed text, an end marker and chunks. What each event does is left to the
 * implementing class.
 */
package IxtaRio;

public abstract interface ResultSink {
    public abstract void onColumn(int column);

    public abstract void onCounts(int i, long l, long l1, int i1);

    public abstract void onText(String string);

    public abstract void onPair(String string, String string1);

    public abstract void onIndexedPair(int i, String string, String string1);

    public abstract void onFlags(int i, int j, boolean[] bls);

    public abstract void onData(byte[] bls, String string, String string1, String string2, boolean[] bls1);

    public abstract void onIndexedText(int i, String string);

    public abstract void onEnd(int i);

    public abstract void onChunk(int i, long l, int j, byte[] bls);
}
