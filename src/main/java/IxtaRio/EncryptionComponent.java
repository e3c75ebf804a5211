package IxtaRio;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts text to text and back: the key is the given key bytes, or the key text (else the password) with the salt
 * hashed by hashSaltAlgorithm, 1 + keyIVIterations times; CBC under 3DES, DES or AES; an HMAC of hashAlgorithm over
 * salt, IV and ciphertext; base64 or hex. Output: [salt (useSalt)] [IV (useIv)] ciphertext [HMAC (includeHmac)].
 */
class EncryptionComponent {
    boolean configuring;
    boolean useHex, encryptMode = true, usePadding = true, useSalt, useIv, useHmac, verifyHmac, includeHmac;
    boolean flatContent, strictMode;
    String password = "", keyText = "", ivText = "";
    byte[] keyBytes = new byte[0];
    int keyIVIterations;
    private final EncryptionEvents events;
    private String cipherName, hashName, saltHashName = "SHA-256";
    private int keyLength;

    EncryptionComponent(EncryptionEvents events, Object owner) throws DriverException {
        this.events = events;
        setAlgorithm("3DES");
        setHashAlgorithm("SHA256");
    }

    public void setUseHex(boolean useHex) { this.useHex = useHex; }
    public void setEncryptMode(boolean encryptMode) { this.encryptMode = encryptMode; }
    public void setUsePadding(boolean usePadding) { this.usePadding = usePadding; }
    public void setUseSalt(boolean useSalt) { this.useSalt = useSalt; }
    public void setUseIv(boolean useIv) { this.useIv = useIv; }
    public void setPassword(String password) { this.password = password; }
    public void setKeyBytes(byte[] keyBytes) { this.keyBytes = keyBytes; }
    public void setKeyText(String keyText) { this.keyText = keyText; }
    public void setIvText(String ivText) { this.ivText = ivText; }
    public void setUseHmac(boolean useHmac) { this.useHmac = useHmac; }
    public void setVerifyHmac(boolean verifyHmac) { this.verifyHmac = verifyHmac; }
    public void setIncludeHmac(boolean includeHmac) { this.includeHmac = includeHmac; }

    /** 3DES (or TripleDES), DES, or AES with its key size (AES128, AES192, AES256). */
    public void setAlgorithm(String algorithm) throws DriverException {
        String name = algorithm.toUpperCase();
        if (name.equals("3DES") || name.equals("TRIPLEDES")) {
            cipherName = "DESede";
            keyLength = 24;
        } else if (name.equals("DES")) {
            cipherName = "DES";
            keyLength = 8;
        } else if (name.matches("AES(128|192|256)?")) {
            cipherName = "AES";
            keyLength = name.length() == 3 ? 16 : Integer.parseInt(name.substring(3)) / 8;
        } else {
            throw new DriverException(121, "Unsupported algorithm: " + algorithm);
        }
    }

    public void setHashAlgorithm(String hashAlgorithm) throws DriverException {
        hashName = digestName(hashAlgorithm);
    }

    void setHashSaltAlgorithm(String hashAlgorithm) throws DriverException {
        saltHashName = digestName(hashAlgorithm);
    }

    /** The JDK's digest name (SHA-256) for a hash name such as sha256 or SHA-256. */
    private static String digestName(String hash) throws DriverException {
        String name = hash.toUpperCase().replace("-", "").replaceFirst("^SHA(\\d)", "SHA-$1");
        try {
            MessageDigest.getInstance(name);
            return name;
        } catch (Exception e) {
            throw new DriverException(121, "Unsupported hash algorithm: " + hash);
        }
    }

    /** Encrypts the text, or decrypts it when encryptMode is off. */
    public String encryptText(String text) throws DriverException {
        if (!encryptMode) return decryptText(text);
        try {
            byte[] salt = useSalt ? RandomBytes.generate(8) : new byte[0];
            byte[] iv = ivText.isEmpty() && useIv ? RandomBytes.generate(blockLength()) : fixedIv();
            byte[] key = key(salt);
            byte[] data = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
            ByteArrayBuilder out = new ByteArrayBuilder();
            out.append(salt);
            if (ivText.isEmpty() && useIv) out.append(iv);
            out.append(data);
            if (useHmac && includeHmac) out.append(hmac(key, out.toByteArray()));
            return flatContent ? new String(out.toByteArray(), StandardCharsets.ISO_8859_1)
                    : useHex ? HexFormat.of().formatHex(out.toByteArray()) : Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (Exception e) {
            throw error(e);
        }
    }

    public String decryptText(String text) throws DriverException {
        try {
            byte[] in = flatContent ? text.getBytes(StandardCharsets.ISO_8859_1) : useHex ? HexFormat.of().parseHex(text.trim())
                    : (strictMode ? Base64.getDecoder() : Base64.getMimeDecoder()).decode(text);
            int pos = useSalt ? 8 : 0, end = in.length;
            byte[] salt = Arrays.copyOf(in, pos), key = key(salt), iv = fixedIv();
            if (ivText.isEmpty() && useIv) {
                iv = Arrays.copyOfRange(in, pos, pos += iv.length);
            }
            if (useHmac && includeHmac) {
                end -= Mac.getInstance(macName()).getMacLength();
                if (verifyHmac && !MessageDigest.isEqual(hmac(key, Arrays.copyOf(in, end)), Arrays.copyOfRange(in, end, in.length))) {
                    throw new DriverException(122, "The HMAC does not match the data.");
                }
            }
            return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(in, pos, end - pos), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw error(e);
        }
    }

    /** Reports a failure through the engine's error event. */
    void fireError(int code, String message) {
        if (events != null) events.notifyProgress(code, message);
    }

    private DriverException error(Exception e) {
        DriverException ex = e instanceof DriverException ? (DriverException) e : new DriverException(120, "Cannot encrypt or decrypt the data: " + e.getMessage());
        fireError(ex.getErrorCode(), ex.getMessage());
        return ex;
    }

    private int blockLength() {
        return cipherName.equals("AES") ? 16 : 8;
    }

    private byte[] fixedIv() {
        return Arrays.copyOf(ivText.getBytes(StandardCharsets.UTF_8), blockLength());
    }

    private byte[] key(byte[] salt) throws Exception {
        if (keyBytes.length > 0) return keyBytes;
        MessageDigest digest = MessageDigest.getInstance(saltHashName);
        digest.update((keyText.isEmpty() ? password : keyText).getBytes(StandardCharsets.UTF_8));
        byte[] hash = digest.digest(salt);
        for (int i = 0; i < keyIVIterations; i++) hash = digest.digest(hash);
        ByteArrayBuilder key = new ByteArrayBuilder();
        key.append(hash);
        while (key.length() < keyLength) key.append(digest.digest(key.toByteArray()));
        return key.leftBytes(keyLength);
    }

    private Cipher cipher(int opmode, byte[] key, byte[] iv) throws Exception {
        Cipher c = Cipher.getInstance(cipherName + "/CBC/" + (usePadding ? "PKCS5Padding" : "NoPadding"));
        c.init(opmode, new SecretKeySpec(key, cipherName), new IvParameterSpec(iv));
        return c;
    }

    private String macName() {
        return "Hmac" + hashName.replace("-", "");
    }

    private byte[] hmac(byte[] key, byte[] data) throws Exception {
        Mac mac = Mac.getInstance(macName());
        mac.init(new SecretKeySpec(key, mac.getAlgorithm()));
        return mac.doFinal(data);
    }
}
