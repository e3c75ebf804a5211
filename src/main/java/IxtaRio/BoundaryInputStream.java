package IxtaRio;

/**
 * Reads a multipart source up to each boundary. read returns -2 once per boundary after consuming
 * it, and -1 only when the source is exhausted and the buffer is empty. After the source ends,
 * boundaries are no longer reported and buffered bytes come back as plain data.
 */
class BoundaryInputStream extends java.io.InputStream {
  private java.io.InputStream source;                 // The source of the multipart data.
  private boolean hasMore = true;     // Is there possibly more data?
  private byte[] boundary;            // The boundary to read to.
  private int bufferSize = 20000;
  private int totalRead = 0;
  private int position = 0;           // Current position in buffer.
  /**
   * Any value past bufferEnd means no boundary is buffered, and position can never reach it.
   */
  private int boundaryStart = bufferSize + 1;      // If encountered, the start of the current boundary.
  private int scanLimit = 0;          // The point where we have to rescan.
  private int bufferEnd = 0;          // End point of confirmed data in buffer.
  private byte[] buffer = new byte[bufferSize];
  java.io.IOException ioError = null;
  private boolean atBoundary = false; // true if we are at a boundary.
  private boolean checkTerminator = false;

  BoundaryInputStream(java.io.InputStream source, byte[] boundary) {
    this.source = source;
    this.boundary = boundary;
  }

  // -----------------------------------------------------------------------

  private void findBoundary() {
    int after;
    // A boundary starting at or past scanLimit may be only partly buffered, so reads stop there
    // and refill before trusting a miss.
    scanLimit = bufferEnd - boundary.length + 1;
    int from = position;
    for(;;) {
      after = ByteArrayBuilder.indexOf(buffer, boundary, from, bufferEnd);
      // With checkTerminator set, a match counts only if the next byte is '-', CR, LF, space or
      // tab; otherwise the search resumes after it. A match whose next byte is not buffered yet is
      // accepted.
      if (!this.checkTerminator || after == -1 || bufferEnd <= after + boundary.length) {
        break;
      }
      byte terminator = buffer[after + boundary.length];
      if (terminator == '-' || terminator == '\r' || terminator == '\n' || terminator == ' ' || terminator == '\t') {
        break;
      }
      from = after + boundary.length;
    }
    
    // No match: park boundaryStart past bufferEnd so position never equals it.
    boundaryStart = (after != -1 ? after : bufferEnd + 1);
  }
  
  /**
   * <p>Setter for the field <code>checkTerminator</code>.</p>
   *
   * @param checkTerminator a boolean.
   */
  public void setCheckTerminator(boolean checkTerminator) {
    this.checkTerminator = checkTerminator;
  }

  public void setBoundary(byte[] boundary) {
    atBoundary = false;
    this.boundary = boundary;
    if (position + boundary.length > bufferEnd) {
      fillBuffer();                 // Boundary might be partially in the buffer.
    }
    findBoundary();
  }

  // -----------------------------------------------------------------------
  // Fill the buffer with more data, keeping the unread part at the start.

  private void fillBuffer() {
    int bytesLeft = bufferEnd - position;
    System.arraycopy(buffer, position, buffer, 0, bytesLeft);
    // Shifted with the data; callers run findBoundary right after, which recomputes it.
    scanLimit = scanLimit - position;
    position = 0;

    try {
      int read = source.read(buffer, bytesLeft, bufferSize - bytesLeft);
      hasMore = (read != -1);
      if (!hasMore)
        read = 0;
      bufferEnd = bytesLeft + read;
      totalRead += read;
    } catch (java.io.IOException  e) {
      // Stored, not thrown; the next read call throws it.
      ioError = e;
    }
  }
  
  // -----------------------------------------------------------------------
  // Grow the buffer to accommodate a larger chunk of data.

  private void growBuffer(int size) {
    int bytesLeft = bufferEnd - position;
    byte[] oldBuffer = buffer;
    // bytesLeft always fits: the caller grows only when position + length + boundary length
    // exceeds bufferEnd, and the new size is exactly length + boundary length.
    bufferSize = size;
    buffer = new byte[bufferSize];
    System.arraycopy(oldBuffer, position, buffer, 0, bytesLeft);
    position = 0;

    try {
      int read = source.read(buffer, bytesLeft, size - bytesLeft);
      hasMore = (read != -1);
      if (!hasMore)
        read = 0;
      bufferEnd = bytesLeft + read;
      totalRead += read;
    } catch (java.io.IOException  e) {
      ioError = e;
    }
  }
  
  // -----------------------------------------------------------------------

  @Override
  public int read() throws java.io.IOException {
    if (ioError != null)
      throw ioError;

    if (!hasMore) {
      if (position < bufferEnd) {
        return buffer[position++] & 0xFF;
      } else {
        return -1;            // EOF.
    } }

    // -2 lies outside the 0..255 byte range, so callers can tell a boundary from data.
    if (position == boundaryStart) {
      position += boundary.length;  // Consume the boundary.
      findBoundary();
      atBoundary = true;
      return -2;
    }
    
    if (position >= scanLimit) {
      fillBuffer();           // Look for more data.
      findBoundary();
      // Recurse so the refilled data passes the EOF and boundary checks again.
      return read();
    }

    return buffer[position++] & 0xFF; // Return this byte.
  }
  
  // -----------------------------------------------------------------------
  
  @Override
  public int read(byte[] buffer, int offset, int length) throws java.io.IOException {
    if (ioError != null)
      throw ioError;

    if (!hasMore) {         // No more data, turn into conventional stream.
      int tocopy = (length < bufferEnd - position ? length : bufferEnd - position);
      if (tocopy == 0)
	    return -1;        // We really have to be sure before causing an EOF.
      System.arraycopy(this.buffer, position, buffer, offset, tocopy);
      position += tocopy;
      return tocopy;
    }

    if (position == boundaryStart) {
      position += boundary.length;  // Consume the boundary.
      findBoundary();
      atBoundary = true;
      return -2;
    }

    // Copy only up to the boundary; tocopy is at least 1, since position equal to boundaryStart
    // returned -2 above. The next call returns -2.
    if (position + length >= boundaryStart && boundaryStart < bufferEnd) {
      int tocopy = (boundaryStart - position);
      System.arraycopy(this.buffer, position, buffer, offset, tocopy);
      position = boundaryStart;
      return tocopy;
    }
    
    // The request plus a whole boundary must fit, so a boundary straddling the requested range can
    // still be found.
    if (position + length + boundary.length > bufferEnd) {
      growBuffer(length+boundary.length);
      findBoundary();

      return read(buffer, offset, length);
    }
    
    if (position + length > scanLimit) {
      fillBuffer();           // Look for more data.
      findBoundary();

      return read(buffer, offset, length);
    }

    System.arraycopy(this.buffer, position, buffer, offset, length);
    position = position + length;
    return length;
  }
  
  // -----------------------------------------------------------------------
  
  /**
   * <p>readString.</p>
   *
   * @param encoding a {@link TextEncoding} object.
   * @throws DriverException if any.
   * @return a {@link java.lang.String} object.
   */
  public String readString(TextEncoding encoding) throws DriverException {
    byte [] buffer = new byte[20000];
    ByteArrayBuilder output = new ByteArrayBuilder();

    try {
      for(;;) {
        int read = read(buffer);
        // Both -2 (boundary) and -1 (end of input) end the loop.
        if (read >= 0) {
          output.append(buffer, 0, read);
        }
        else
          break;
      }
      return encoding.decode(output.toByteArray());
    } catch (java.io.IOException  e) {
      throw new DriverException(e.getMessage(), e);
    }
  }

  // -----------------------------------------------------------------------

  /**
   * <p>readBytes.</p>
   *
   * @throws DriverException if any.
   * @return an array of bytes.
   */
  public byte[] readBytes() throws DriverException {
    byte [] buffer = new byte[20000];
    ByteArrayBuilder output = new ByteArrayBuilder();

    try {
      for(;;) {
        int read = read(buffer);
        if (read >= 0)
          output.append(buffer, 0, read);
        else
          break;
      }
      return output.toByteArray();
    } catch (java.io.IOException  e) {
      throw new DriverException(e.getMessage(), e);
    }
  }
  
  // -----------------------------------------------------------------------
  
  long getBytesConsumed() {
    // Bytes taken from the source minus those still buffered and unread.
    return totalRead - (bufferEnd - position);
  }

  long getTotalRead() {
    return totalRead;
  }
  
  // -----------------------------------------------------------------------
  
  boolean drain() throws DriverException {
    int read;
    byte[] buffer = new byte[20000];

    try {
      while ((read = read(buffer)) >= 0) {
      }
    } catch (java.io.IOException  e) {
      throw new DriverException(305, "Could not read file.");
    }

    // True when draining stopped at a boundary, false at end of input.
    return (read == -2);
  }

  // -----------------------------------------------------------------------

  /** {@inheritDoc} */
  @Override
  public void close() throws java.io.IOException {
    source.close();
  }
}
