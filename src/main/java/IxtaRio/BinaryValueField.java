package IxtaRio;

class BinaryValueField extends RecordField {
  byte[] binaryValue = null;

  @Override
  public void write(OutputBuffer output) throws CoreException {
    // Raw bytes, when captured, are written as they are, in place of the base encoding.
    if (this.binaryValue != null) {
      output.writeBytes(binaryValue, tag);
    } else {
      super.write(output);
    }
  }

  @Override
  protected int read(byte[] b, int pos) {
    // The raw bytes are captured before the base read so they can be written back unchanged.
    if (length > 0) {
      binaryValue = DataUtil.subArray(b, pos, length);
    }
    return super.read(b, pos);
  }
}
