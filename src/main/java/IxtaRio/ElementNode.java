package IxtaRio;

/** An element of an ElementList; its text is its toString. */
interface ElementNode {
}
