package IxtaRio;

/** An indexed list of elements. */
abstract class ElementList {
    public abstract int size();

    /**
     * Unlike size, reading an element may fail with DriverException.
     */
    public abstract ElementNode getElement(int index) throws DriverException;
}
