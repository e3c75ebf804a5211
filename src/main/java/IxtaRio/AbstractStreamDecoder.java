/*
 * Keeps the shared state of a stream decoder. setInput supplies an input window that readByte
 * consumes one byte at a time, and a PendingBitBuffer collects output until it is flushed.
 * Subclasses do the decoding in decodeInto. The state field goes from 0 (idle) to 1 through
 * markReading and to 2 through markFinished, and reset returns it to 0 and empties the buffer.
 * isIdle and isDone report true only once the buffer holds no pending output.
 */
package IxtaRio;

abstract class AbstractStreamDecoder
{
//    ===============================[ FIELDS ]=======================================================================

    byte[] buffer;
    int readOffset;
    int readLength;
    byte[] inBuffer;
    int inOffset;
    int inEnd;
    long totalRead;
    PendingBitBuffer source;
    int state;

//    ===============================[ ACCESS ]=======================================================================

    public void reset()
    {
        state = 0;
        totalRead = 0;
        this.source.reset();
        this.readOffset = 1;
        this.readLength = 1;
    }

    public boolean isExhausted()
    {
        // True once the window is used up and nothing is buffered, whatever the state, so it can
        // hold while the decoder is still marked as reading.
        return inOffset == inEnd && source.isEmpty();
    }

    public boolean isDone()
    {
        return state == 2 && source.isEmpty();
    }

    public boolean isIdle()
    {
        return state == 0 && source.isEmpty();
    }

    public int readCounted(byte[] outBuffer, int outOffset, int outLength)
    {
        int read = source.flush(outBuffer, outOffset, outLength);
        // Only this path adds to totalRead; bytes flushed by readFinal are not counted.
        totalRead += read;
        return read;
    }

    public int readFinal(byte[] outBuffer, int outOffset, int outLength)
    {
        // pending bits: write an empty block header, byte-align, then 0x0000 and 0xFFFF
        if (source.bitCount > 0)
        {
            source.writeBits(0, 3);
            source.alignToByte();
            source.writeBits(0, 16);
            source.writeBits(65535, 16);
        }

        return source.flush(outBuffer, outOffset, outLength);
    }

    public abstract int decodeInto(byte[] outBuffer, int outOffset, int outLength) throws DriverException;

//    ===============================[ MUTATE ]=======================================================================

    public void setInput(byte[] inBuffer, int inOffset, int inLength)
    {
        // The window runs from inOffset up to, but not including, inOffset + inLength.
        this.inBuffer = inBuffer;
        this.inOffset = inOffset;
        this.inEnd = inOffset + inLength;
    }

    public void markReading()
    {
        state = 1;
    }

    public void markFinished()
    {
        state = 2;
    }

    int readByte()
    {
        if (inOffset < inEnd)
        {
            // Masking with 0xFF maps the byte to 0 to 255, so byte -1 comes back as 255 and -1
            // stays free to mean end of input.
            return (this.inBuffer[this.inOffset++] & 0xFF);
        }

        return -1;
    }
}
