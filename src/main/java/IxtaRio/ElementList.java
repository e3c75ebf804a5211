package IxtaRio;

/** Elements by index. */
abstract class ElementList {
    public abstract int size();

    public abstract ElementNode getElement(int index) throws DriverException;
}
