/*
 * Abstract codec that is configured from a PropertyBag and converts between one byte array and an
 * array of byte arrays.
 */
package IxtaRio;

public abstract class RowCodec extends CodecBase {
    public abstract void configure(PropertyBag rm) throws ProtocolException;

    public abstract byte[][] decode(byte[] by) throws ProtocolException;

    public abstract byte[] encode(byte[][] by) throws ProtocolException;
}
