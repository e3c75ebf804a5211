/*
 * Binary record that holds one EncodedRecord as component 0, with its tag and tag class set in the
 * constructor.
 */
package IxtaRio;

class EntryBlock extends BinaryRecord {

    public void addEntry(EncodedRecord entry) {
        setComponent(entry, 0);
    }

    public EncodedRecord getEntry() {
        return EncodedRecord.wrap(getComponent(0));
    }

    public EntryBlock() {
        setTag(tagFor(24L));
        setTagClass(192);
    }
}
