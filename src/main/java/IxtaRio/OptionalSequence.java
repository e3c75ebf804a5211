/*
 * ASN.1 element that wraps one optional inner object in its own tag, 160 unless another is given.
 * write encodes the inner object, wraps it in the tag and appends the bytes to the parent.
 * decodeFrom and decodeWith read the outer element, then the inner object, and call finishDecode
 * only when the inner object turns out absent.
 */
package IxtaRio;

class OptionalSequence extends AsnObject {

    AsnObject optional = null;

    public OptionalSequence() {
        tag = 160;
    }

    public OptionalSequence(int tag) {
        this.tag = tag;
    }

    @Override
    public void write(Asn1Writer parent) {
        Asn1Writer tmp = new Asn1Writer();
        optional.encodeTo(tmp);
        tmp.wrapTag(tag);
        parent.append(tmp.toBytes());
    }

    @Override
    public int decodeFrom(byte[] ber, int at) throws DriverException {

        // An element already marked absent consumes nothing and returns the offset it was given.
        if (absent) {
            return at;
        }

        at = super.decodeFrom(ber, at);

        // With no preset inner object, a generic AsnObject is decoded.
        if (optional == null) {
            optional = new AsnObject();
        }

        at = optional.decodeFrom(ber, at);
        // A present inner object ends decoding at its end offset, and finishDecode is skipped.
        if (!optional.absent) {
            return at;
        }

        return finishDecode(ber, at);
    }

    /**
     * Unlike decodeFrom, this method does not check this element's absent flag. It uses the given
     * object only when none is set yet, and it does not decode an inner object that is already
     * marked absent.
     */
    public int decodeWith(byte[] ber, int at, AsnObject object) throws DriverException {

        at = super.decodeFrom(ber, at);

        if (optional == null) {
            optional = object;
        }

        if (!optional.absent) {
            at = optional.decodeFrom(ber, at);
            if (!optional.absent) {
                return at;
            }
        }

        return finishDecode(ber, at);
    }

    @Override
    protected int read(byte[] ber, int at) {
        return at;
    }
}
