package IxtaRio;

/** The base of the codecs that a caller plugs in, such as a RowCodec. */
public abstract class CodecBase {
}
