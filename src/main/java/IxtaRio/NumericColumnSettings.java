/*
 * Typed accessors over a binary record for numeric column properties. Values live in numbered item
 * slots and attributes in numbered flag bits. The getters pass 0 or false to readLong and readBool
 * as the fallback value.
 */
package IxtaRio;

class NumericColumnSettings extends BinaryRecord {

	public NumericColumnSettings() {
		
		// Tag 19 in the private class 0xC0, as every record sets its own.
		setTag(tagFor(19L));
		setTagClass(0xC0);
	}
	
	/**
	 * The slot order is shared with the setters: precision 0, scale 1, length 2, width 3, offset
	 * 4, depth 5, limit 6, size 7, nullable 8.
	 */
	public long getPrecision() { return super.readLong(getItem(0), 0L); 	}
	public long getScale() { return super.readLong(getItem(1), 0L);	}
	public long getLength() { return super.readLong(getItem(2), 0L); }
	public long getWidth() { return super.readLong(getItem(3), 0L); }
	public long getOffset() { return super.readLong(getItem(4), 0L); }
	public long getDepth() { return super.readLong(getItem(5), 0L); }
	public long getLimit() { return super.readLong(getItem(6), 0L); }
	public long getSize() { return super.readLong(getItem(7), 0L); }
	
	public boolean isNullable() { return super.readBool(getItem(8), false); }
	
	/**
	 * Flag bits by position: unsigned 0, zerofill 2, auto increment 3, primary key 4, unique key
	 * 5, binary 6, enum 7.
	 */
	public boolean isUnsigned() { return super.hasFlag(0); };	
	public boolean isZerofill() { return super.hasFlag(2); };
	public boolean isAutoIncrement() { return super.hasFlag(3); };
	public boolean isPrimaryKey() { return super.hasFlag(4); };
	public boolean isUniqueKey() { return super.hasFlag(5); };
	public boolean isBinary() { return super.hasFlag(6); };
	public boolean isEnumType() {return super.hasFlag(7); };
			
	public void setPrecision(long value) { super.setItem(encodeLongBits(value), 0); };
	public void setScale(long value) { super.setItem(encodeLongBits(value), 1); };	
	public void setLength(long value) { super.setItem(encodeLongBits(value), 2); };	
	public void setWidth(long value) { super.setItem(encodeLongBits(value), 3); };	
	public void setOffset(long value) { super.setItem(encodeLongBits(value), 4); };
	public void setDepth(long value) { super.setItem(encodeLongBits(value), 5); };
	public void setLimit(long value) { super.setItem(encodeLongBits(value), 6); };
	
	public void setNullable(boolean value) { super.setItem(encodeBool(value), 8); };
}
