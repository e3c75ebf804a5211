/*
 * Tests the cipher facades, the key classes and the buffered deflate stream in two ways: by round
 * trips, and by putting an independent implementation on the other side. That other side is the
 * JDK's Cipher, Mac, Signature, PBKDF2 or Inflater, or zip4j for a real AES zip entry. Each test
 * builds its own inputs. The zip test writes into a JUnit temporary directory. The listener tests
 * collect callbacks in local lists and check them after the call returns.
 */
package IxtaRio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.util.zip.Inflater;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The cipher facades, keys and the buffered deflate stream: round trips, and the JDK or zip4j as the independent side. */
class CryptoFacadesTest {
    @Test
    void encryptionClientOutputIsJdk3desAndBothDecryptersTakeItBack() throws Exception {
        // EncryptionClient is used with none of its settings changed; the expected value below is
        // computed from its defaults.
        String cipherText = new EncryptionClient().transform("Grüße, 3DES");
        // the defaults: key = SHA-256 of the empty password, 24 bytes; zero IV; PKCS5 padding; no HMAC appended
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(new byte[0]), 24);
        Cipher jdk = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"), new IvParameterSpec(new byte[8]));
        // The output is the Base64 of the JDK ciphertext over the UTF-8 bytes, so the non-ASCII
        // letters also check the character encoding.
        assertEquals(Base64.getEncoder().encodeToString(jdk.doFinal("Grüße, 3DES".getBytes(StandardCharsets.UTF_8))), cipherText);
        // DecryptionClient and TripleDesAdapter must both take the same text back, so all three
        // classes share the same key, IV and padding defaults.
        assertEquals("Grüße, 3DES", new DecryptionClient().decrypt(cipherText));
        assertEquals("Grüße, 3DES", new TripleDesAdapter().decryptString(cipherText));
    }

    @Test
    void aFailureReachesTheListenerAndTheCaller() {
        List<String> seen = new ArrayList<>();
        // Only onStatus records anything; the other callbacks do nothing.
        DecryptionClient client = new DecryptionClient(new DecryptionEventHandler() {
            public void onStatus(int error, String message) { seen.add(error + " " + message); }
            public void onFlags(long headerType, int headerLength, int flags, boolean[] fields) { }
            public void onMessage(String message) { }
        });
        ComponentRuntimeException e = assertThrows(ComponentRuntimeException.class, () -> client.decrypt("AAAAAAAAAAA="));
        // The listener must see exactly one status: code 120 followed by the same message that the
        // thrown exception carries.
        assertEquals(List.of("120 " + e.getMessage()), seen);
    }

    @Test
    void zipAesEngineReadsAZip4jEntryAndTheAdapterAJdkBuiltOne(@TempDir Path dir) throws Exception {
        ZipParameters parameters = new ZipParameters();
        parameters.setFileNameInZip("a.txt");
        // STORE leaves the data uncompressed, so the entry body is pure AES output and the
        // decrypted result can be compared with the text directly.
        parameters.setCompressionMethod(CompressionMethod.STORE);
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(EncryptionMethod.AES);
        parameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_128);
        String content = "zip4j wrote this entry with AES-128; ".repeat(3);
        Path zip = dir.resolve("a.zip");
        try (ZipFile file = new ZipFile(zip.toFile(), "secret".toCharArray())) {
            file.addStream(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), parameters);
        }
        byte[] entry;
        // The zip is opened here without a password only to read the header; the raw bytes come
        // from the RandomAccessFile.
        try (ZipFile file = new ZipFile(zip.toFile()); RandomAccessFile raf = new RandomAccessFile(zip.toFile(), "r")) {
            FileHeader header = file.getFileHeader("a.txt");
            // A zip local file header has 30 fixed bytes.
            byte[] local = new byte[30];
            raf.seek(header.getOffsetLocalHeader());
            raf.readFully(local);
            // The entry data starts after the fixed header, the file name and the extra field. The
            // two lengths are little-endian 16-bit values at bytes 26 and 28, so for the 5-byte
            // name a.txt and an extra field of e bytes the data starts at offset + 35 + e.
            raf.seek(header.getOffsetLocalHeader() + 30 + (local[26] & 0xFF | (local[27] & 0xFF) << 8) + (local[28] & 0xFF | (local[29] & 0xFF) << 8));
            // For an AES entry, the compressed size covers the salt, the password verifier, the
            // encrypted data and the authentication code, which is the whole block the engine is
            // given.
            entry = new byte[(int) header.getCompressedSize()];
            raf.readFully(entry);
        }
        ArchiveCipherEngine engine = new ArchiveCipherEngine(null, null);
        engine.setPassword("secret");
        // The engine takes the entry as Base64 and, once the password is set, returns the
        // decrypted text.
        assertEquals(content, engine.decrypt(Base64.getEncoder().encodeToString(entry)));

        // the adapter's empty password, which zip4j refuses: the entry built with the JDK (one CTR block, counter 1)
        byte[] salt = "8 bytes!".getBytes(StandardCharsets.US_ASCII);
        // PBKDF2 with HMAC-SHA1 and 1000 iterations gives 34 bytes: the AES key, the HMAC key and
        // a 2-byte verifier, in that order.
        byte[] keys = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(new char[0], salt, 1000, 34 * 8)).getEncoded();
        Cipher ctr = Cipher.getInstance("AES/CTR/NoPadding");
        byte[] counter = new byte[16];
        // The counter starts at 1 in its lowest byte; the 10-byte text fits in one block, so the
        // way the counter steps on never comes into play.
        counter[0] = 1;
        ctr.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keys, 0, 16, "AES"), new IvParameterSpec(counter));
        byte[] data = ctr.doFinal("round trip".getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA1");
        // Bytes 16 to 31 key the HMAC, which runs over the ciphertext.
        mac.init(new SecretKeySpec(keys, 16, 16, "HmacSHA1"));
        ByteArrayOutputStream built = new ByteArrayOutputStream();
        // Layout: salt, verifier, ciphertext, then the first 10 bytes of the HMAC.
        built.write(salt);
        built.write(keys, 32, 2);
        built.write(data);
        built.write(mac.doFinal(data), 0, 10);
        // ZipAesAdapter must decrypt this entry with its default empty password.
        assertEquals("round trip", new ZipAesAdapter().decryptString(Base64.getEncoder().encodeToString(built.toByteArray())));
    }

    @Test
    void dsaKeysFromTheNumbersSignAndVerifyWithTheJdk() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA");
        // The JDK generates 2048-bit parameters and a private value; DsaKeyPair is given only p,
        // q, g and x.
        generator.initialize(2048);
        KeyPair jdk = generator.generateKeyPair();
        DSAPrivateKey x = (DSAPrivateKey) jdk.getPrivate();
        DsaKeyPair pair = new DsaKeyPair();
        pair.prime = x.getParams().getP();
        pair.subprime = x.getParams().getQ();
        pair.generator = x.getParams().getG();
        pair.privateValue = x.getX();
        // buildKeys must derive the public value, equal to the JDK's y, and build key objects that
        // the JDK's Signature accepts.
        pair.buildKeys(null);
        assertEquals(((DSAPublicKey) jdk.getPublic()).getY(), pair.publicValue);
        assertEquals(2048, pair.getKeySize());
        byte[] message = "signed".getBytes(StandardCharsets.UTF_8);
        Signature signer = Signature.getInstance("SHA256withDSA");
        signer.initSign(jdk.getPrivate());
        signer.update(message);
        Signature verifier = Signature.getInstance("SHA256withDSA");
        // Signatures are checked in both directions: first the JDK key signs and the built public
        // key verifies, then the built private key signs and the JDK public key verifies.
        verifier.initVerify(pair.publicKey);
        verifier.update(message);
        assertTrue(verifier.verify(signer.sign()));
        signer.initSign(pair.privateKey);
        signer.update(message);
        verifier.initVerify(jdk.getPublic());
        verifier.update(message);
        assertTrue(verifier.verify(signer.sign()));

        // Without the prime, buildKeys fails with code 280; it fails the same way when the three
        // parameters are set but there is no private value.
        pair.prime = null;
        assertEquals(280, assertThrows(DriverException.class, () -> pair.buildKeys(null)).getErrorCode());
        DsaKeyPair numbersOnly = new DsaKeyPair();
        numbersOnly.prime = numbersOnly.subprime = numbersOnly.generator = BigInteger.TWO;
        assertEquals(280, assertThrows(DriverException.class, () -> numbersOnly.buildKeys(null)).getErrorCode());
    }

    @Test
    void edDsaSpecTakesCodesThreeToSixOnly() throws Exception {
        // Code 6 is accepted and returned by getAlgorithm; code 7 is refused with code 280.
        assertEquals(6, new EdDsaParameterSpec(6).getAlgorithm());
        assertEquals(280, assertThrows(DriverException.class, () -> new EdDsaParameterSpec(7)).getErrorCode());
    }

    @Test
    void bufferedStreamDeflatesInBlocksThatTheListenerSees() throws Exception {
        // 49 characters repeated 2000 times give 98000 bytes of highly repetitive text.
        byte[] text = "Bytes written come out deflated, block by block. ".repeat(2000).getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream(), seen = new ByteArrayOutputStream();
        int[] largest = {0};
        // Blocks are at most 512 bytes; the listener copies each block it is handed and keeps the
        // largest length seen.
        BufferedDeflateOutputStream stream = new BufferedDeflateOutputStream(out, 512, (data, offset, length) -> {
            seen.write(data, offset, length);
            largest[0] = Math.max(largest[0], length);
        });
        // 98000 bytes arrive in 14 writes of 7000 bytes each, far larger than one block.
        for (int from = 0; from < text.length; from += 7000) stream.write(text, from, Math.min(7000, text.length - from));
        // close must flush the last block and finish the deflate stream, or the inflater below
        // would not report finished.
        stream.close();
        // The listener must have seen exactly the bytes that reached the target, in the same
        // order.
        assertArrayEquals(out.toByteArray(), seen.toByteArray());
        assertTrue(largest[0] <= 512);
        // Inflater(true) reads raw deflate, with no zlib header or checksum, so the stream must
        // write raw deflate.
        Inflater inflater = new Inflater(true);
        inflater.setInput(out.toByteArray());
        byte[] back = new byte[text.length];
        assertEquals(text.length, inflater.inflate(back));
        assertTrue(inflater.finished());
        assertArrayEquals(text, back);
        // a block handed on from inside a buffer
        ByteArrayOutputStream part = new ByteArrayOutputStream();
        // writeBlock passes offset 2, length 5 of the buffer straight to the target, with no
        // compression.
        new BufferedDeflateOutputStream(part, 512, null).writeBlock("..block..".getBytes(StandardCharsets.US_ASCII), 2, 5);
        assertEquals("block", part.toString(StandardCharsets.US_ASCII));
        // a target that fails: the error reaches the writer
        BufferedDeflateOutputStream failing = new BufferedDeflateOutputStream(new java.io.OutputStream() {
            public void write(int b) throws java.io.IOException { throw new java.io.IOException("disk full"); }
        }, 512, null);
        // The write itself doesn't throw, since the 100 bytes stay in the buffer; the target's
        // IOException comes out when close flushes.
        failing.write(text, 0, 100);
        assertThrows(java.io.IOException.class, failing::close);
    }

    @Test
    void encryptionStepWritesTheAesCipherTextOfThePreviousWindow() throws Exception {
        // Offset 2 and count 21 select the text between the dots.
        byte[] data = "..the window to encrypt..".getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ElementNode part = new ElementNode() {
            public String toString() { return "key"; }
        };
        // Both parts print as key; the test derives the AES key from their joined text, keykey.
        ElementArray key = new ElementArray(new ElementNode[] {part, part});
        EncryptionStep step = new EncryptionStep(new PipelineStage() {
            public byte[] getData() { return data; }
            public int getOffset() { return 2; }
            public int getCount() { return 21; }
            public ByteSink getOutput() { return out::write; }
        }, key);
        // apply must write the IV followed by the ciphertext to the stage's output; getLength is
        // expected to be 2.
        step.apply();
        assertEquals(2, step.getLength());
        byte[] written = out.toByteArray();
        Cipher jdk = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] secret = MessageDigest.getInstance("SHA-256").digest("keykey".getBytes(StandardCharsets.US_ASCII));
        // The first 16 bytes are the IV; SHA-256 of keykey gives a 32-byte AES key, and the rest
        // decrypts under CBC with PKCS5 padding.
        jdk.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret, "AES"), new IvParameterSpec(written, 0, 16));
        assertEquals("the window to encrypt", new String(jdk.doFinal(written, 16, written.length - 16), StandardCharsets.US_ASCII));
        // CipherUtil.transform with true over the whole output must perform the same decryption,
        // starting from the key array.
        assertEquals("the window to encrypt", new String(CipherUtil.transform(written, key, true, 0, written.length), StandardCharsets.US_ASCII));
    }
}
