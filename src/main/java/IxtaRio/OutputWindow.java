package IxtaRio;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Output window for LZ77 style decompression. The window is a circular buffer
 * whose content is written to the output stream whenever it fills up.
 *
 */
public class OutputWindow {
  /**
   * pos is the next index to write and flushPos the first index not yet written out. Between
   * calls, 0 <= flushPos <= pos < size.
   */
  byte[] buffer;
  int pos;
  int size = 0;
  int flushPos;
  OutputStream out;

  /**
   * This method sets up the window. The buffer is only reallocated when the size
   * changes.
   *
   * @param blockSize the size of the window in bytes.
   */
  public void resetBuffer(int blockSize) {
    // The array is reused when the size is unchanged, so old bytes remain while the positions
    // restart at zero.
    if (buffer == null || size != blockSize) {
      buffer = new byte[blockSize];
    }
    size = blockSize;
    pos = 0;
    flushPos = 0;
  }


  /**
   * Closes the current output and sets the output stream that bytes are flushed to.
   *
   * @param anOutputStream The output stream to flush bytes to.
   * @throws IOException
   */
  public void setOutput(OutputStream anOutputStream) throws IOException {
    // Pending bytes are flushed to the old stream before the new one is set.
    close();
    out = anOutputStream;
  }


  /**
   * Call this method to indicate you are done with the window. It flushes the buffer
   * and releases the output stream.
   *
   * @throws java.io.IOException
   */
  public void close() throws IOException {
    flush();
    out = null;
  }

  /**
   * Resets the positions unless the given flag is set.
   *
   * @param keep true to keep the positions
   */
  public void resetPositions(boolean keep) {
    if (!keep) {
      flushPos = 0;
      pos = 0;
    }
  }

  /**
   * This method writes all the bytes from the last flush position to the current
   * position to the output stream, wrapping the position when the end is reached.
   *
   * @throws IOException If there is an error writing to the output stream.
   */
  public void flush() throws IOException {
    int len = pos - flushPos;
    // Nothing pending means out is not touched, so this works even while out is null.
    if (len == 0) {
      return;
    }
    out.write(buffer, flushPos, len);
    // Wraps only at the end of the buffer. Example: size 8, flushPos 3, pos 8 writes 5 bytes, then
    // both positions become 0.
    if (pos >= size) {
      pos = 0;
    }
    flushPos = pos;
  }

  /**
   * This method copies bytes from an earlier position in the window to the current
   * position, flushing whenever the end of the buffer is reached.
   *
   * @param back how many bytes to go back before copying
   * @param len the length of the data to copy
   * @throws IOException If there is an error writing to the output stream.
   */
  public void copyFromWindow(int back, int len) throws IOException {
    // back 0 is the last byte written. Example: size 8, pos 2, back 4 gives begin -3, then 5.
    int begin = pos - back - 1;
    if (begin < 0) {
      begin += size;
    }
    // The copy goes byte by byte, so when len exceeds back + 1 it rereads bytes just written and
    // repeats them. For example, back 0 with len 3 writes the last byte three times.
    while (len != 0) {
      // The source index wraps on its own, separately from pos.
      if (begin >= size) {
        begin = 0;
      }
      buffer[pos++] = buffer[begin++];
      if (pos >= size) {
        flush();
      }
      --len;
    }
  }

  /**
   * This method writes the specified byte into the buffer and flushes if the
   * buffer has filled.
   *
   * @param b The byte to write.
   * @throws IOException If there is an error writing to the output stream.
   */
  public void writeByte(byte b) throws IOException {
    buffer[pos++] = b;
    if (pos >= size) {
      flush();
    }
  }

  /**
   * This method retrieves a byte from the buffer.
   *
   * @param back how far back from the current position to get the byte
   * @return the byte located at that point in the buffer.
   */
  public byte getByteAt(int back) {
    // Uses the same indexing as copyFromWindow, where back 0 is the most recently written byte.
    int tempPos = pos - back - 1;
    if (tempPos < 0) {
      tempPos += size;
    }
    return buffer[tempPos];
  }
}
