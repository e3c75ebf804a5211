/*
 * Keeps the raw content bytes of an encoded element, capturing them on read and writing them back
 * under the element's tag.
 */
package IxtaRio;

import java.util.Arrays;

class BinaryValueField extends AsnObject {
  byte[] binaryValue = null;

  @Override
  public void write(Asn1Writer output) {
    // With no captured bytes, because nothing was read or the length was zero, the base class
    // writes the element.
    if (this.binaryValue != null) {
      output.writeBytes(binaryValue, tag);
    } else {
      super.write(output);
    }
  }

  @Override
  protected int read(byte[] b, int pos) throws DriverException {
    if (length > 0) {
      binaryValue = Arrays.copyOfRange(b, pos, pos + length);
    }
    return super.read(b, pos);
  }
}
