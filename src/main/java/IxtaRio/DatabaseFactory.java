package IxtaRio;

/** Makes the database object that a login hook's session works on. */
interface DatabaseFactory {
    /**
     * Each call makes the object for one session. Its type is left to the hook.
     */
    Object create();
}
