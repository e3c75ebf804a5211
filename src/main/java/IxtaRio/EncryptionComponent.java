package IxtaRio;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts text to base64 and back with 3DES in CBC mode and PKCS5 padding: the key is the key text (else the password)
 * hashed by SHA-256, the IV the IV text. The facades set no other algorithm, hash, salt, IV, HMAC or encoding.
 */
class EncryptionComponent {
    boolean configuring;
    /**
     * When keyText is not empty it takes priority over password.
     */
    String password = "", keyText = "", ivText = "";
    private final EncryptionEvents events;

    EncryptionComponent(EncryptionEvents events, Object owner) throws DriverException {
        this.events = events;
    }

    /** The settings below have the one value that every facade gives them. */
    public void setUseHex(boolean useHex) { }
    public void setEncryptMode(boolean encryptMode) { }
    public void setUsePadding(boolean usePadding) { }
    public void setUseSalt(boolean useSalt) { }
    public void setUseIv(boolean useIv) { }
    public void setKeyBytes(byte[] keyBytes) { }
    public void setUseHmac(boolean useHmac) { }
    public void setVerifyHmac(boolean verifyHmac) { }
    public void setIncludeHmac(boolean includeHmac) { }
    public void setAlgorithm(String algorithm) throws DriverException { }
    public void setHashAlgorithm(String hashAlgorithm) throws DriverException { }
    void setHashSaltAlgorithm(String hashAlgorithm) throws DriverException { }
    public void setPassword(String password) { this.password = password; }
    public void setKeyText(String keyText) { this.keyText = keyText; }
    public void setIvText(String ivText) { this.ivText = ivText; }

    public String encryptText(String text) throws DriverException {
        try {
            // UTF-8 text in, standard base64 out, with no line breaks.
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw error(e);
        }
    }

    public String decryptText(String text) throws DriverException {
        try {
            // The MIME decoder skips line breaks and other non-base64 characters instead of
            // rejecting them. The plain bytes are read as UTF-8.
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw error(e);
        }
    }

    /** Reports a failure through the engine's error event. */
    void fireError(int code, String message) {
        if (events != null) events.notifyError(code, message);
    }

    private DriverException error(Exception e) {
        // A DriverException keeps its own code; any other failure becomes code 120 with the
        // cause's message.
        DriverException ex = e instanceof DriverException ? (DriverException) e : new DriverException(120, "Cannot encrypt or decrypt the data: " + e.getMessage());
        // Reported before being returned for throwing, so listeners see it even when the caller
        // catches it.
        fireError(ex.getErrorCode(), ex.getMessage());
        return ex;
    }

    /**
     * Built on every call, so new password, keyText or ivText values apply to the next call.
     */
    private Cipher cipher(int opmode) throws Exception {
        // SHA-256 gives 32 bytes; DESede takes only the first 24.
        byte[] key = MessageDigest.getInstance("SHA-256").digest((keyText.isEmpty() ? password : keyText).getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        // The IV is the UTF-8 bytes of ivText, cut or zero-padded to 8, the DES block size. A
        // 3-byte text gets 5 zero bytes.
        c.init(opmode, new SecretKeySpec(key, 0, 24, "DESede"), new IvParameterSpec(Arrays.copyOf(ivText.getBytes(StandardCharsets.UTF_8), 8)));
        return c;
    }
}
