/*
 * Reads optional length, precision and scale from one ASN.1 sequence, taking each only if the next
 * tag is 2 (INTEGER), 0x80 or 0x81, in that order; absent fields stay 0.
 */
package IxtaRio;

class HeaderInfo {

    public int length = 0;
    public int precision = 0;
    public int scale = 0;

    public void readColumnInfo(Asn1Reader reader)
    {
        reader.beginSequence();

        if (reader.hasNext() && reader.peekTag() == 2)
        {
            this.length = reader.readInt();
        }

        if (reader.hasNext() && reader.peekTag() == 0x80)
        {
            this.precision = reader.readInt();
        }

        if (reader.hasNext() && reader.peekTag() == 0x81)
        {
            this.scale = reader.readInt();
        }

        reader.endSequence();
    }
}
