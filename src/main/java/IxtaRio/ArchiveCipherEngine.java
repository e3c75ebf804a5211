package IxtaRio;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterOutputStream;
import java.util.zip.Inflater;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The data of a ZIP entry encrypted with WinZip AES (AE-x): salt, 2-byte password check, AES-CTR ciphertext (little-endian
 * counter from 1), 10-byte HMAC-SHA1 of the ciphertext; the keys from PBKDF2-HMAC-SHA1 (1000 rounds) of the password.
 * config encrypts text (encrypt on) or decrypts it, deflated when compress is on; the data is base64 or hex text.
 */
class ArchiveCipherEngine {
    boolean initializing;
    private final ArchiveCipherEvents events;
    private boolean overwrite, useHex, compress, encrypt, sign;
    private int compressionLevel, keyLength = 16;
    private String archiveType = "zip", password = "", salt = "", hashAlgorithm = "SHA256";
    private byte[] key = new byte[0], iv = new byte[0];

    ArchiveCipherEngine(ArchiveCipherEvents events, Object parent) {
        this.events = events;
    }

    public void setOverwrite(boolean overwrite) { this.overwrite = overwrite; }
    public void setUseHex(boolean useHex) { this.useHex = useHex; }
    public void setCompressionLevel(int compressionLevel) { this.compressionLevel = compressionLevel; }
    public void setCompress(boolean compress) { this.compress = compress; }
    public void setEncrypt(boolean encrypt) { this.encrypt = encrypt; }
    public void setPassword(String password) { this.password = password; }
    /** Raw keys (AES key, HMAC key, password check, as PBKDF2 gives them) used instead of the password's. */
    public void setKey(byte[] key) { this.key = key; }
    /** The salt to encrypt with (text); a random one when empty. */
    public void setSalt(String salt) { this.salt = salt; }
    public void setIV(byte[] iv) { this.iv = iv; }
    public void setSign(boolean sign) { this.sign = sign; }
    public void setHashAlgorithm(String hashAlgorithm) { this.hashAlgorithm = hashAlgorithm; }

    public void setArchiveType(String archiveType) throws DriverException {
        if (!archiveType.equalsIgnoreCase("zip")) throw new DriverException(131, "Unsupported archive type: " + archiveType);
        this.archiveType = archiveType;
    }

    /** AES128, AES192 or AES256. */
    public void setEncryptionAlgorithm(String algorithm) throws DriverException {
        if (!algorithm.toUpperCase().matches("AES(128|192|256)")) throw new DriverException(131, "Unsupported algorithm: " + algorithm);
        keyLength = Integer.parseInt(algorithm.substring(3)) / 8;
    }

    public String config(String text) throws DriverException {
        try {
            if (encrypt) {
                byte[] data = text.getBytes(StandardCharsets.UTF_8);
                if (compress) data = deflate(data);
                byte[] saltBytes = salt.isEmpty() ? RandomBytes.generate(keyLength / 2) : salt.getBytes(StandardCharsets.UTF_8);
                byte[] keys = keys(saltBytes);
                ByteArrayBuilder out = new ByteArrayBuilder();
                out.append(saltBytes);
                out.append(keys, 2 * keyLength, 2);
                byte[] encrypted = ctr(keys, data);
                out.append(encrypted);
                out.append(hmac(keys, encrypted));
                return useHex ? HexFormat.of().formatHex(out.toByteArray()) : Base64.getEncoder().encodeToString(out.toByteArray());
            }
            byte[] in = useHex ? HexFormat.of().parseHex(text.trim()) : Base64.getMimeDecoder().decode(text);
            int saltLength = keyLength / 2, end = in.length - 10;
            byte[] keys = keys(Arrays.copyOf(in, saltLength));
            if (!ByteArrayBuilder.regionEquals(in, saltLength, keys, 2 * keyLength, 2)) {
                throw new DriverException(132, "The password is wrong.");
            }
            byte[] encrypted = Arrays.copyOfRange(in, saltLength + 2, end);
            if (!MessageDigest.isEqual(hmac(keys, encrypted), Arrays.copyOfRange(in, end, in.length))) {
                throw new DriverException(133, "The authentication code does not match the data.");
            }
            byte[] data = ctr(keys, encrypted);
            return new String(compress ? inflate(data) : data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            DriverException ex = e instanceof DriverException ? (DriverException) e : new DriverException(130, "Cannot process the entry: " + e);
            if (events != null) events.onMessage(ex.getErrorCode(), ex.getMessage());
            throw ex;
        }
    }

    /** The AES key, the HMAC key and the 2-byte password check. */
    private byte[] keys(byte[] saltBytes) throws Exception {
        if (key.length > 0) return key;
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), saltBytes, 1000, (2 * keyLength + 2) * 8);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
    }

    private byte[] ctr(byte[] keys, byte[] data) throws Exception {
        Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keys, 0, keyLength, "AES"));
        byte[] out = new byte[data.length], counter = new byte[16];
        for (int pos = 0; pos < data.length; pos += 16) {
            for (int i = 0; i < 16 && ++counter[i] == 0; i++) { }
            byte[] stream = aes.doFinal(counter);
            for (int i = pos; i < Math.min(pos + 16, data.length); i++) out[i] = (byte) (data[i] ^ stream[i - pos]);
        }
        return out;
    }

    private byte[] hmac(byte[] keys, byte[] data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(keys, keyLength, keyLength, "HmacSHA1"));
        return Arrays.copyOf(mac.doFinal(data), 10);
    }

    private byte[] deflate(byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(out, new Deflater(compressionLevel, true))) {
            d.write(data);
        }
        return out.toByteArray();
    }

    private byte[] inflate(byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InflaterOutputStream i = new InflaterOutputStream(out, new Inflater(true))) {
            i.write(data);
        }
        return out.toByteArray();
    }
}
