/*
 * DecryptionComponent reports each encryption or decryption failure through notifyStatus, with its
 * code and message.
 */
package IxtaRio;

/** The events of DecryptionComponent. */
interface DecryptionEvents {
    void notifyStatus(int error, String errormessage);

    void notifyFlags(long headerType, int headerLength, int flags, boolean[] fields);

    void notifyMessage(String message);
}
