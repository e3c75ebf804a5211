/*
 * Checks the RC2 cipher suite's eight mode codes and its padding codes against the JDK's own
 * Cipher, and checks AES ciphertext stealing, CTR and an RC4 case against known outputs. The jdk
 * helper builds the reference result from the shared KEY and IV. The suite helper sets a mode code
 * and a padding code on a fresh Rc2CipherSuite. The concat helper joins the outputs of several
 * process calls, so chaining state kept between calls is also checked. The padding test turns on
 * the global allowDeprecatedPadding flag for one call and resets it in a finally block.
 */
package IxtaRio;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HexFormat;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;

/** The block modes, paddings and cipher suite, each against the JDK's Cipher or a published vector. */
class CiphersTest {
    static final HexFormat HEX = HexFormat.of();
    /**
     * KEY is 16 bytes, the suite's own key size, and IV is 8 bytes, one RC2 block; the JDK
     * reference and the code under test both use them.
     */
    static final byte[] KEY = HEX.parseHex("88bca90e90875a7f0f79c384627bafb2"), IV = HEX.parseHex("0001020304050607");
    /**
     * 24 ASCII bytes make three 8-byte blocks, so every mode can run without padding; the shorter
     * cases use copies of the first 13 or 21 bytes.
     */
    static final byte[] TEXT = "Twenty-four bytes, 3 blk".getBytes(StandardCharsets.US_ASCII);

    /**
     * Reference result: runs the JDK's RC2 with the shared key under "RC2/" plus the given mode
     * and padding, in a single doFinal call.
     */
    static byte[] jdk(String transformation, int opmode, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("RC2/" + transformation);
        // ECB takes no IV, so none is passed for it; every other mode gets the 8-byte IV.
        c.init(opmode, new SecretKeySpec(KEY, "RC2"), transformation.startsWith("ECB") ? null : new IvParameterSpec(IV));
        return c.doFinal(data);
    }

    static byte[] concat(byte[] a, byte[] b) {
        // Copies a into a longer array and appends b, which joins the outputs of two process calls
        // on one transform.
        byte[] both = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }

    static Rc2CipherSuite suite(int mode, int padding) {
        // The numeric codes are set straight on the fields; the names array in the first test
        // shows which JDK mode each mode code is compared with.
        Rc2CipherSuite suite = new Rc2CipherSuite();
        suite.cipherMode = mode;
        suite.paddingMode = padding;
        return suite;
    }

    @Test
    void eachModeEncryptsAsTheJdkAndDecryptsBackAcrossCalls() throws Exception {
        String[] names = {"CBC", "ECB", "OFB", "CFB", "CTS", "CTR", "OFB8", "CFB8"};
        // Mode codes 1 to 8 map to names[mode - 1], so code 1 is compared with the JDK's CBC and
        // code 8 with CFB8.
        for (int mode = 1; mode <= 8; mode++) {
            String name = names[mode - 1];
            // Mode 5 is compared with the JDK's CTS on 21 bytes, two full blocks and a part, in
            // one call; the other modes use all 24 bytes.
            byte[] in = mode == 5 ? Arrays.copyOf(TEXT, 21) : TEXT;
            byte[] expected = jdk(name + "/NoPadding", Cipher.ENCRYPT_MODE, in);
            CipherTransform encryptor = suite(mode, 1).createEncryptor(KEY, IV), decryptor = suite(mode, 1).createDecryptor(KEY, IV);
            // Splitting the input into 8 bytes and then 16 makes the encryptor carry its chaining
            // state from the first call into the second; the JDK output comes from a single call.
            byte[] out = mode == 5 ? encryptor.process(in, 0, in.length)
                    : concat(encryptor.process(in, 0, 8), encryptor.process(in, 8, 16));
            assertArrayEquals(expected, out, name);
            // The decryptor is split the other way, 16 bytes and then 8, so the state crosses a
            // different block boundary.
            byte[] back = mode == 5 ? decryptor.process(out, 0, out.length)
                    : concat(decryptor.process(out, 0, 16), decryptor.process(out, 16, 8));
            assertArrayEquals(in, back, name);
        }
        // the modes that take a partial last block
        for (int mode : new int[] {3, 4, 6}) {
            // 13 bytes are one block plus 5 more; modes 3, 4 and 6 (OFB, CFB and CTR here) must
            // match the JDK on that trailing part without padding.
            byte[] out = suite(mode, 1).createEncryptor(KEY, IV).process(TEXT, 0, 13);
            assertArrayEquals(jdk(names[mode - 1] + "/NoPadding", Cipher.ENCRYPT_MODE, Arrays.copyOf(TEXT, 13)), out);
            assertArrayEquals(Arrays.copyOf(TEXT, 13), suite(mode, 1).createDecryptor(KEY, IV).process(out, 0, 13));
        }
        // CBC with no padding must refuse 13 bytes, which are not a whole number of blocks.
        assertThrows(Exception.class, () -> suite(1, 1).createEncryptor(KEY, IV).process(TEXT, 0, 13));
    }

    @Test
    void ctsAndCtrMatchPublishedVectors() throws Exception {
        // RFC 3962 (AES-128, CBC with ciphertext stealing), first vector
        byte[] key = HEX.parseHex("636869636b656e207465726979616b69"), plain = HEX.parseHex("4920776f756c64206c696b652074686520");
        // With mode code 5, no IV and 128 as the last argument, the encryptor must give the
        // expected 17-byte result, one 16-byte block plus one byte.
        byte[] out = new CipherEncryptor(key, null, 5, 1, 128).process(plain, 0, plain.length);
        assertEquals("c6353568f2bf8cb4d8a580362da7ff7f97", HEX.formatHex(out));
        assertArrayEquals(plain, new CipherDecryptor(key, null, 5, 1, 128).process(out, 0, out.length));
        // SP 800-38A F.5.1, CTR-AES128, first block
        byte[] ctrKey = HEX.parseHex("2b7e151628aed2a6abf7158809cf4f3c"), counter = HEX.parseHex("f0f1f2f3f4f5f6f7f8f9fafbfcfdfeff");
        byte[] p1 = HEX.parseHex("6bc1bee22e409f96e93d7e117393172a");
        // The counter is passed in the IV position under mode code 6; one 16-byte block is
        // checked.
        assertEquals("874d6191b620e3261bef6864990db6ce", HEX.formatHex(new CipherEncryptor(ctrKey, counter, 6, 1, 128).process(p1, 0, 16)));
    }

    @Test
    void streamModeRunsRc4OverTheWholeBuffer() throws Exception {
        Cipher rc4 = Cipher.getInstance("ARCFOUR");
        rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "ARCFOUR"));
        // Mode code 1 with 8 as the last argument must give the JDK's ARCFOUR output for 13 bytes
        // in one call, so no block alignment applies.
        byte[] out = new CipherEncryptor(KEY, null, 1, 1, 8).process(TEXT, 0, 13);
        assertArrayEquals(rc4.doFinal(TEXT, 0, 13), out);
        assertArrayEquals(Arrays.copyOf(TEXT, 13), new CipherDecryptor(KEY, null, 1, 1, 8).process(out, 0, 13));
    }

    @Test
    void eachPaddingAsItsStandardSaysAndRemovedOnDecryption() throws Exception {
        byte[] data = Arrays.copyOf(TEXT, 13);
        // Padding code 2 must match the JDK's PKCS5Padding, which grows 13 bytes to 16.
        byte[] pkcs7 = suite(1, 2).createEncryptor(KEY, IV).process(data, 0, 13);
        assertArrayEquals(jdk("CBC/PKCS5Padding", Cipher.ENCRYPT_MODE, data), pkcs7);
        // For the full 24 bytes, PKCS5 still adds a whole extra block, giving 32 bytes, and code 2
        // must match that too.
        assertArrayEquals(jdk("CBC/PKCS5Padding", Cipher.ENCRYPT_MODE, TEXT), suite(1, 2).createEncryptor(KEY, IV).process(TEXT, 0, 24));
        byte[] zeros = suite(1, 3).createEncryptor(KEY, IV).process(data, 0, 13);
        // Code 3 pads with zeros: Arrays.copyOf extends the 13 bytes to 16 with zero bytes, and
        // that input under NoPadding is the reference.
        assertArrayEquals(jdk("CBC/NoPadding", Cipher.ENCRYPT_MODE, Arrays.copyOf(data, 16)), zeros);
        byte[] x923 = suite(1, 4).createEncryptor(KEY, IV).process(data, 0, 13);
        byte[] padded = Arrays.copyOf(data, 16);
        // Code 4 fills with zeros and writes the pad length in the last byte: 16 - 13 = 3.
        padded[15] = 3;
        assertArrayEquals(jdk("CBC/NoPadding", Cipher.ENCRYPT_MODE, padded), x923);
        // By default code 5 is refused with a DriverException that carries code 702.
        DriverException refused = assertThrows(DriverException.class, () -> suite(1, 5).createEncryptor(KEY, IV).process(data, 0, 13));
        assertEquals(702, refused.getErrorCode());
        // The global flag allows code 5; the finally block resets it so that later tests still see
        // the default.
        Globals.allowDeprecatedPadding = true;
        byte[] iso;
        try {
            iso = suite(1, 5).createEncryptor(KEY, IV).process(data, 0, 13);
        } finally {
            Globals.allowDeprecatedPadding = false;
        }
        // Code 5 adds random pad bytes, so its output can't be compared byte for byte; the JDK's
        // ISO10126Padding decrypter must get the data back instead.
        assertArrayEquals(data, jdk("CBC/ISO10126Padding", Cipher.DECRYPT_MODE, iso));
        byte[][] outs = {pkcs7, zeros, x923, iso};
        // outs[padding - 2] holds the output for each code from 2 to 5, and each decryptor must
        // strip its own padding to return the 13 bytes.
        for (int padding = 2; padding <= 5; padding++) {
            byte[] out = outs[padding - 2];
            assertArrayEquals(data, suite(1, padding).createDecryptor(KEY, IV).process(out, 0, out.length), "padding " + padding);
        }
    }

    @Test
    void suiteKeysAreRc2Sizes() throws Exception {
        Rc2CipherSuite suite = new Rc2CipherSuite();
        suite.generateKey();
        suite.generateMacKey();
        // generateKey gives a 16-byte key and generateMacKey an 8-byte key; setKey must refuse a
        // 4-byte key with ProtocolException.
        assertEquals(16, suite.key.length);
        assertEquals(8, suite.macKey.length);
        assertThrows(ProtocolException.class, () -> suite.setKey(new byte[4]));
        // RFC 2268: RC2 with 128 effective bits; CBC from a zero IV is the block function itself
        byte[] out = suite.createEncryptor(KEY, new byte[8]).process(new byte[8], 0, 8);
        assertEquals("2269552ab0f85ca6", HEX.formatHex(out));
    }
}
