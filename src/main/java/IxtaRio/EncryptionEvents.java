/*
 * Failures of encryptText and decryptText reach notifyError, with code 120 unless already a
 * DriverException.
 */
package IxtaRio;

/** The events of EncryptionComponent. */
interface EncryptionEvents {
    void notifyError(int code, String message);

    void notifyResult(String filename, String sharedKey, String sharedPassword, String signature);

    void notifyBytes(String bytes, String transform, String flags, byte[] signature);
}
