package IxtaRio;

/** The base of DefaultNdbAdapter; that adapter adds nothing and nothing in this tree asks one for anything, so it has no members. */
abstract class NdbAdapterBase {
}
