/*
 * Adds no members; all of its behaviour comes from NdbAdapterBase.
 */
package IxtaRio;

class DefaultNdbAdapter extends NdbAdapterBase {
}
