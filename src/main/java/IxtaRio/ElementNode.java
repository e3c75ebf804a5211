package IxtaRio;

/** An element of an ElementList. */
interface ElementNode {
}
