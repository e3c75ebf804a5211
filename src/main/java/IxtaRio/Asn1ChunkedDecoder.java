/*
 * Decodes OCTET STRING content that may arrive over several decodeFrom calls, handing each content
 * chunk to the sink or, without one, to appendContent. The state field and the reader kept in asn1
 * persist between calls, so each call resumes where the last one stopped. Input is either a
 * primitive [0] value (0x80), a [0] wrapper (0xA0) of chunks, or a primitive or constructed OCTET
 * STRING.
 */
package IxtaRio;

class Asn1ChunkedDecoder extends AsnObject
{
 /**
  * When null, decoded content bytes are appended to this element instead.
  */
 ByteSink sink = null;

 /**
  * The state of decoding the asn1 data.
  */
 private int state = 0;

 /**
  * Set when the content starts with an OCTET STRING tag; decoding then ends
  * with the end of its constructed value.
  */
 private boolean constructed = false;

 /**
  * Created on the first decodeFrom call; later calls add their input to it, so a partly read value
  * carries over between calls.
  */
 private Asn1Reader asn1 = null;

 public Asn1ChunkedDecoder()
 {
  tag = 4; // OCTET STRING
 }

 public Asn1ChunkedDecoder(ByteSink bos)
 {
  tag = 4; // OCTET STRING
  sink = bos;
 }

 @Override
 public void write(Asn1Writer out)
 {
  // With no children, writes an empty constructed OCTET STRING: tag 4 | 0x20 gives 0x24, with a
  // definite length.
  if (children.length == 0)
  {
   Asn1Writer writer = new Asn1Writer();
   writer.setIndefiniteLength(false);
   writer.setTag(tag | 0x20);
   out.add(writer.encoded());
  }
  else
  {
   super.write(out);
  }
 }

 /**
  * Decodes as much of the input as is available, passing content bytes to
  * the sink, or to this element when there is no sink.
  *
  * @see AsnObject#decodeFrom(byte[], int)
  */
 @Override
 public int decodeFrom(byte[] input, int offset) throws DriverException
 {
  boolean stop;

  // Once finished, no input is consumed and the given offset is returned unchanged.
  if (finished)
  {
   return offset;
  }

  byte[] decoded;

  if (asn1 == null)
  {
   asn1 = new Asn1Reader(input, offset);
  }
  else
  {
   asn1.addInput(input, offset);
  }

  stop = false;

  while (asn1.hasInput() && !stop)
  {
   switch (state)
   {
   case 0:
    int tag = asn1.peekTag();

    // A constructed [0] wrapper; state 1 enters it.
    if (tag == 0xA0)
    {
     state = 1;
    }
    else if ((tag & 0x0F) == 0x04)
    {
     // Low four bits of 4 match both 0x04 and 0x24, so state 4 tells primitive from constructed by
     // bit 0x20.
     state       = 4;
     constructed = true;
    }
    else if (tag == 0x80)
    {
     decoded = asn1.readValue();

     // On null the loop stops with the state unchanged, so a later call tries this step again.
     if (decoded == null)
     {
      stop = true;

      break;
     }

     if (sink != null)
     {
      sink.write(decoded, 0, decoded.length);
     }
     else
     {
      appendContent(decoded, 0, decoded.length);
     }

     stop     = true;
     finished = true;

     break;
    }
    else
    {
     throw new DriverException(446, "invalid Data");
    }

    break;

   case 1:
    tag = asn1.peekTag();
    asn1.enter(tag);
    state = 2;

    break;

   case 2:

    // Inside the wrapper, primitive chunks are passed on directly and a constructed chunk is
    // entered as state 3; reaching the wrapper's end finishes decoding.
    if (asn1.hasMore())
    {
     tag = asn1.peekTag();

     if ((tag & 0x20) == 0x20)
     {
      asn1.enter(tag);
      state = 3;
     }
     else
     {
      decoded = asn1.readValue();

      if (decoded == null)
      {
       stop = true;

       break;
      }

      if (sink != null)
      {
       sink.write(decoded, 0, decoded.length);
      }
      else
      {
       appendContent(decoded, 0, decoded.length);
      }
     }
    }
    else
    {
     asn1.exit();
     stop     = true;
     finished = true;
    }

    break;

   case 3:

    if (asn1.hasMore())
    {
     tag = asn1.peekTag();

     if ((tag & 0x20) == 0x20)
     {
      // Only one level of constructed chunks is handled, so a deeper one is rejected.
      throw new DriverException(446, "Failed to ASN.1 decode Data");
     }

     decoded = asn1.readValue();

     if (decoded == null)
     {
      stop = true;

      break;
     }

     if (sink != null)
     {
      sink.write(decoded, 0, decoded.length);
     }
     else
     {
      appendContent(decoded, 0, decoded.length);
     }
    }
    else
    {
     asn1.exit();

     // A top-level constructed OCTET STRING ends decoding here; a chunk nested in the [0] wrapper
     // returns to state 2 for further chunks.
     if (constructed)
     {
      stop     = true;
      finished = true;
     }
     else
     {
      state = 2;
     }
    }

    break;

   case 4:
    tag = asn1.peekTag();

    if ((tag & 0x20) == 0x20)
    {
     asn1.enter(tag);
     state = 3;
    }
    else
    {
     decoded = asn1.readValue();

     if (decoded == null)
     {
      stop = true;

      break;
     }

     if (sink != null)
     {
      sink.write(decoded, 0, decoded.length);
     }
     else
     {
      appendContent(decoded, 0, decoded.length);
     }

     stop     = true;
     finished = true;
    }

    break;
   }
  }

  // Returns the reader's position after this call's steps, not the offset passed in.
  return asn1.getPosition();
 }

}
