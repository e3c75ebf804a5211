/*
 * Gives a typed view of a BinaryRecord with type code 29 and flags 192: field 0 is a string, field
 * 1 is text and field 2 is a table. wrap copies an existing record into this view.
 */
package IxtaRio;

import java.util.Hashtable;

class EncodedRecord extends BinaryRecord {
  public EncodedRecord() {
    setType(typeCode(29L));
    setFlags(192);
  }

  public EncodedRecord(String firstField, String secondField) {
    setType(typeCode(29L));
    setFlags(192);
    setFirstField(firstField);
    setSecondField(secondField);
  }

  public String getFirstField() {
    return readString(field(0), null);
  }

  public String getSecondField() {
    // Unlike the first field, an absent second field reads as empty text rather than null.
    return readText(field(1), "");
  }

  public Hashtable getTable() {
    return readTable(field(2));
  }

  public boolean hasFirstFlag() {
    return hasFlag(1);
  }

  public boolean hasSecondFlag() {
    return hasFlag(2);
  }

  public void setFirstField(String firstField) {
    setField(encodeString(firstField), 0);
  }

  public void setSecondField(String secondField) {
    setField(encodeText(secondField), 1);
  }

  public static EncodedRecord wrap(BinaryRecord record) {
    // A null or empty record gives null instead of a wrapper.
    if (record != null && !record.isEmpty()) {
      EncodedRecord wrapper = new EncodedRecord();
      wrapper.copyFrom(record);
      return wrapper;
    }
    return null;
  }
}
