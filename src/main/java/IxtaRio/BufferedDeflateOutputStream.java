package IxtaRio;

/**
 * Output stream that writes through a {@link BlockEncoder} backed by a {@link DeflateEncoder};
 * blocks from the encoder come back through {@link #writeBlock(byte[], int, int)}.
 */
class BufferedDeflateOutputStream extends EncodingOutputStream implements BlockListener {
  /**
   * <p>Constructor for BufferedDeflateOutputStream.</p>
   *
   * @param out a {@link java.io.OutputStream} object.
   * @param blockSize a int.
   * @param listener a {@link BlockListener} object.
   * @throws java.io.IOException if any.
   */
  public BufferedDeflateOutputStream(java.io.OutputStream out, int blockSize, BlockListener listener) throws java.io.IOException {
    super();
    // Every byte reaching out passes through NotifyingOutputStream, so listener hears of it.
    target = new NotifyingOutputStream(out, listener);
    DeflateEncoder codec = new DeflateEncoder(java.util.zip.Deflater.DEFAULT_COMPRESSION);
    // The codec's blocks come back to writeBlock, which passes them to encoder.encodeBlock and so
    // to target.
    codec.setListener(this);;
    encoder = new BlockEncoder(target, codec, blockSize);
    // ready is set only once encoder and target exist.
    ready = true;
  }

  // -----------------------------------------------------------------------

  /** {@inheritDoc} */
  @Override
  protected void flushBuffer() throws java.io.IOException {
  }

  /** {@inheritDoc} */
  @Override
  protected void closeBuffer() throws java.io.IOException {
  }

  // -----------------------------------------------------------------------

  /**
   * {@inheritDoc}
   *
   * @param data an array of bytes.
   * @param offset a int.
   * @param length a int.
   * @throws java.io.IOException if any.
   */
  @Override
  public void write(byte[] data, int offset, int length) throws java.io.IOException {
    // Writes go straight to the encoder, and flushBuffer and closeBuffer hold nothing back.
    encoder.encode(data, offset, length);
  }
  
  /** {@inheritDoc} */
  @Override
  public void writeBlock(byte[] data, int offset, int length) {
    try
    {
    	encoder.encodeBlock(data, offset, length);
    }
    catch (java.io.IOException  e)
    {
      // writeBlock cannot throw checked exceptions under BlockListener, so the IOException is
      // wrapped as UncheckedIOException.
      throw new java.io.UncheckedIOException(e);
    }
  }
}
