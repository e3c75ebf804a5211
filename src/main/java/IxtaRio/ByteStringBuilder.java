package IxtaRio;

/**
 * Provides methods to modify and obtain the value of a byte based string builder.
 */
public class ByteStringBuilder 
{
	/**
	 * Holds the content bytes; created once in the constructor and never replaced, only reset
	 * through set and clear.
	 */
	private ByteArrayBuilder buffer = null;
	
	public ByteStringBuilder()
	{
		buffer = new ByteArrayBuilder();
	}

	/**
	 * Appends a string to this object.
	 */
	public int append(String value)
	{
		// A null string leaves the content unchanged and still reports 0, so callers cannot tell a
		// skipped append from a real one.
		if (value == null)
		{
			return 0; // can't append a null string to the builder
		}
		buffer.append(ByteStrings.toBytes(value));
		return 0;
	}

	/**
	 * Appends the first start characters of the given string.
	 */
	public int appendPrefix(String value, int start)
	{
		// A zero or negative count appends nothing; a null value is only dereferenced once the
		// count is positive.
		if (start > 0)
		{
			value = value.substring(0, start);
			buffer.append(ByteStrings.toBytes(value));
		}
		return 0;
	}

	/**
	 * Appends the given bytes to this object.
	 */
	public int appendBytes(byte[] value)
	{
		if (value == null)
		{
			return 0; // can't append a null array to the builder
		}
		buffer.append(value);
		return 0;
	}

	/**
	 * Appends the first start bytes of the given array.
	 */
	public int appendBytesPrefix(byte[] value, int start)
	{
		// The third argument is an end index, so appending the first start bytes is the range from
		// 0 to start.
		if (start > 0)
			buffer.appendRange(value, 0, start);
		return 0;
	}

	public int appendBytesRange(byte[] value, int start, int count)
	{
		// Converts the count into an end index: start 4 and count 3 append bytes 4 to 6 (end 7).
		if (count > 0)
			buffer.appendRange(value, start, start + count);
		return 0;
	}

	/**
	 * Appends the decimal text of the integer to this object.
	 */
	public int appendInt(int value)
	{
		buffer.append(ByteStrings.toBytes(value + ""));
		return 0;
	}

	/**
	 * Replaces the content with the given string; null is taken as an empty string.
	 */
	public int setString(String value)
	{
		// Clears the content instead of leaving it as it was, unlike append, which ignores null.
		if(value == null)
			value="";
		buffer.set(ByteStrings.toBytes(value));
		return 0;
	}

	/**
	 * Replaces the content with the given bytes; null clears the content.
	 */
	public int setBytes(byte[] value)
	{
		if (value == null)
			return clear();
		buffer.set(value);
		return 0;
	}

	public int setBytesPrefix(byte[] value, int start)
	{
		// Prefix is a range from offset 0, so setBytesPrefix(b, 5) keeps the first five bytes of
		// b.
		return setBytesRange(value, 0, start);
	}

	public int setBytesRange(byte[] value, int start, int count)
	{
		if (value == null)
			return clear();
		// A negative count leaves the content unchanged; a null array always clears it, whatever
		// the count.
		if (count >= 0)
		{
			buffer.setRange(value, start, count);
		}
		return 0;
	}

	/**
	 * Appends the character, narrowed to a single byte.
	 */
	public int appendChar(char value)
	{
		// Only the low eight bits are kept, so characters above 0xFF lose their high byte.
		buffer.appendByte((byte)value);
		return 0;
	}

	public int appendByte(byte value)
	{
		buffer.appendByte(value);
		return 0;
	}

	/**
	 * Replaces the content with the part of it given by start and range.
	 */
	public int keepRange(int start, int range)
	{
		buffer.set(buffer.subBytes(start, range));
		return 0;
	}

	/**
	 * Replaces the content with its leading part of the given range.
	 */
	public int keepLeft(int range)
	{
		buffer.set(buffer.leftBytes(range));
		return 0;
	}

	/**
	 * Case sensitive comparison with the given string; null is taken as an empty string.
	 */
	public boolean equalsString(String value)
	{
		if (value == null)
			value = "";
		
		return getString().equals(value);
	}

	/**
	 * Checks whether the content equals the first byteLen bytes of the given array.
	 * A null array matches an empty builder.
	 */
	public boolean equalsBytes(byte[] bStr, int byteLen)
	{
		// A null array with content present falls through and throws on bStr.length.
		if (bStr == null && length() == 0)
			return true;
		// The content must be exactly byteLen long, so this is an equality test on a prefix of
		// bStr, not a prefix test on the content.
		if (length() == byteLen && bStr.length >= byteLen)
		{
			return ByteArrayBuilder.regionEquals(buffer.getData(), 0, bStr, 0, byteLen);
		}
		return false;
	}

	public int setBuffer(ByteStringBuilder val)
	{
		// Replaces this builder's content with val's content rather than appending to it.
		return setBytesPrefix(val.getBytes(), val.length());
	}

	public int setCursor(ByteSequence cursor)
	{
		// Replaces the content with the first getLength bytes of the cursor's array.
		return setBytesPrefix(cursor.getBytes(), cursor.getLength());
	}

	public String getString()
	{
		return ByteStrings.toText(buffer.getData());
	}

	public byte[] getBytes()
	{
		return buffer.getData();
	}

	/**
	 * Unlike getBytes, this goes through toByteArray on the buffer.
	 */
	public byte[] getRawBytes()
	{
		return buffer.toByteArray();
	}

	/**
	 * Clears the content held by this object.
	 */
	public int clear()
	{
		buffer.clear();
		return 0;
	}

	/**
	 * Gets the length of the content in bytes.
	 */
	public int length()
	{
		return buffer.length(); 
	}

	/**
	 * Replaces the content with its lower case form.
	 */
	public int toLowerCase()
	{
		setString(getString().toLowerCase());
		return 0;
	}

	/**
	 * Sets the length of the content, padding with zero bytes when needed.
	 */
	public void setLengthPadded(int len)
	{
		if (buffer.length() == len)
			return;
		// Shrinking cuts the tail; growing appends a zero-filled array of the missing size, so 3
		// bytes set to length 5 gain two 0 bytes.
		if (buffer.length() > len)
			buffer.setLength(len);
		else 
			buffer.append(new byte[len - buffer.length()]);
	}

	/**
	 * Sets the length of the content, padding with spaces when needed.
	 */
	public int setLength(int len)
	{
		if (this.buffer.length() == len)
			return 0;
		if (this.buffer.length() > len)
			return keepRange(0, len);
		else {
			// Pads one space byte at a time until the requested length, so 3 bytes set to 5 gain
			// two spaces.
			for (int i = this.buffer.length(); i < len; i++)
				appendChar(' ');
			return 0;
		}
	}

	public int truncate(int len)
	{
		// Clamps to the current length so truncating past the end keeps all of the content.
		if(len > buffer.length())
			len = buffer.length();
		buffer.set(buffer.leftBytes(len));
		return 0;
	}

	/**
	 * Obtains the integer value of the content.
	 */
	public int asInt()
	{
		return parseInt(getString());
	}

	public byte[] getBytesBefore( int pos)
	{
		// Returns the bytes before pos, not the byte at pos; an out of range pos gives null.
		if(pos <  0 || pos >= length())
			return null;
		return buffer.leftBytes(pos);
	}

	/**
	 * Decodes the content in place.
	 */
	public int decodeBase64() throws DriverException
	{
		buffer.set(ByteStrings.decode(buffer.getData()));
		return 0;
	}

	// Parses an optional '-' followed by digits; stops at the first non digit, 0 for null or empty.
	private int parseInt(String str)
	{
		if (str == null || str.length() == 0)
			return 0;

		int ret = 0;
		int startIndx = 0;
		int val = 1;
		// Only a leading '-' is recognised; a '+' sign stops parsing at once and yields 0.
		if ('-' == str.charAt(0))
		{
			val = -1;
			startIndx = 1;
		}

		for (int i = startIndx; i < str.length() ; i++)
		{
			if (str.charAt(i) < '0' || str.charAt(i) > '9')
			{
				break;
			}
			// No overflow check: more than ten digits wrap around silently.
			ret = (10 * ret + (str.charAt(i) - '0'));
		}
		return val * ret;
	}

	/**
	 * Provides the byte at the given position as a character, or 0 past the end.
	 */
	public char charAt(int position)
	{
		// Negative positions are not caught here and are passed on to byteAt.
		if (position >= buffer.length())
			return (char)0;
		// The byte is sign-extended, so bytes of 0x80 and above become chars in the 0xFF80 range.
		return (char)buffer.byteAt(position);
	}

	@Override
	public boolean equals(Object obj)
	{
		// Comparison with a String is by text; any other object falls back to identity, and
		// hashCode is not matched to this.
		if(obj instanceof String)
		{
			return this.equalsString((String)obj);
		}
		
		return super.equals(obj);
	}

	@Override
	public String toString()
	{
		return getString();
	}
}
