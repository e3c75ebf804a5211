/*
 * Checks the project's ASN.1 reader, writer and record classes against encodings made by keytool,
 * Bouncy Castle and the JDK, and against hand-built byte arrays. Most tests decode bytes into a
 * record, write it back through Asn1Writer and compare the result byte for byte with the input or
 * with what the library parses. Asn1Reader moves forward by enter, which steps inside a
 * constructed element, and readElement, which returns a whole element and skips past it.
 * getPosition gives the offset used to check where a decode stopped.
 */
package IxtaRio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;
import javax.crypto.spec.SecretKeySpec;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.EnvelopedData;
import org.bouncycastle.asn1.cms.KeyAgreeRecipientInfo;
import org.bouncycastle.asn1.cms.RecipientInfo;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.tsp.MessageImprint;
import org.bouncycastle.asn1.tsp.TSTInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSEnvelopedDataStreamGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKEKRecipientInfoGenerator;
import org.bouncycastle.cms.jcajce.JceKeyAgreeRecipientInfoGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Asn1CodecTest {
    /**
     * A single provider instance handed to each Bouncy Castle builder through setProvider, rather
     * than looked up by name.
     */
    static final BouncyCastleProvider BC = new BouncyCastleProvider();

    /**
     * Runs an element's writeTo into a fresh writer and returns the bytes, so a decoded record can
     * be compared with the bytes it came from.
     */
    static byte[] written(AsnObject element) {
        Asn1Writer out = new Asn1Writer();
        element.writeTo(out);
        return out.toByteArray();
    }

    /**
     * Forces DER, so the library's bytes can be compared exactly with the project's own output.
     */
    static byte[] der(ASN1Encodable value) throws Exception { return value.toASN1Primitive().getEncoded("DER"); }

    /**
     * Verifying the issuer's signature over the re-written tbsCertificate proves the re-encoding
     * matches the signed bytes exactly, since any difference would fail verification.
     */
    @Test
    void certificateFromKeytoolIsWrittenBackAsRead(@TempDir Path dir) throws Exception {
        String keytool = System.getProperty("java.home") + "/bin/keytool", store = dir.resolve("k.p12").toString();
        // The two -ext options add subject alternative name and basic constraints extensions, so
        // the extension list that is checked later is not empty.
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "t", "-keyalg", "EC", "-dname", "CN=test", "-ext", "san=dns:localhost",
                "-ext", "bc:c=ca:false", "-keystore", store, "-storepass", "changeit").inheritIO().start();
        // A non-zero exit code means keytool failed, and the test stops here.
        assertEquals(0, p.waitFor());
        p = new ProcessBuilder(keytool, "-exportcert", "-alias", "t", "-keystore", store, "-storepass", "changeit", "-file", dir.resolve("c.der").toString()).start();
        assertEquals(0, p.waitFor());
        byte[] certificate = Files.readAllBytes(dir.resolve("c.der"));
        X509Certificate jdk = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certificate));

        Asn1Reader in = new Asn1Reader(certificate, 0);
        // Steps inside the outer Certificate SEQUENCE, so the next element read is the
        // tbsCertificate.
        in.enter(0x30);
        int start = in.getPosition();
        // readElement returns the element with its tag and length, and start is its offset in the
        // certificate.
        byte[] tbs = in.readElement();
        TaggedFieldsReader reader = new TaggedFieldsReader();
        // decodeFrom returns the offset just past the element it decoded, so it must equal start
        // plus the tbsCertificate length.
        assertEquals(start + tbs.length, reader.decodeFrom(certificate, start));
        byte[] again = written(reader);
        assertArrayEquals(tbs, again);
        Signature signature = Signature.getInstance(jdk.getSigAlgName());
        signature.initVerify(jdk.getPublicKey());
        signature.update(again);
        assertTrue(signature.verify(jdk.getSignature()));

        Vector<ProtoEntry> extensions = new Vector<>();
        // The extensions field holds a sequence of Extension entries, read one after another into
        // ProtoEntry objects.
        ProtoEntry.readRepeated(new Asn1Reader(reader.extensions.content, 0), extensions);
        // One entry is expected for every OID the JDK reports, critical or not.
        assertEquals(jdk.getCriticalExtensionOIDs().size() + jdk.getNonCriticalExtensionOIDs().size(), extensions.size());
        for (ProtoEntry extension : extensions) {
            Asn1Writer value = new Asn1Writer();
            // getExtensionValue gives the extnValue as an OCTET STRING, so the entry's raw data is
            // wrapped before comparing.
            value.writeBytes(extension.data);
            assertArrayEquals(jdk.getExtensionValue(extension.name), value.toByteArray());
            // The third argument names the failing OID in the assertion message.
            assertEquals(jdk.getCriticalExtensionOIDs().contains(extension.name), extension.critical, extension.name);
        }
        Asn1Writer out = new Asn1Writer();
        // Writing the entries back must give the original extensions contents.
        ProtoEntry.writeRepeated(extensions, out);
        assertArrayEquals(reader.extensions.content, out.toByteArray());

        // The same reader, given the certificate as a version 1 one (no [0] version, no extensions) and then as it is, keeps nothing of the one before.
        Asn1Writer shorter = new Asn1Writer();
        in = new Asn1Reader(tbs, 0);
        // Copies every field except tags 0xa0 ([0] version) and 0xa3 ([3] extensions).
        for (in.enter(0x30); in.hasMore(); ) {
            byte[] field = in.readElement();
            if ((field[0] & 0xff) != 0xa0 && (field[0] & 0xff) != 0xa3) shorter.write(field);
        }
        // wrap puts a SEQUENCE header around everything written so far.
        shorter.wrap(0x30);
        reader.decodeFrom(shorter.toByteArray(), 0);
        assertArrayEquals(shorter.toByteArray(), written(reader));
        reader.decodeFrom(certificate, start);
        assertArrayEquals(tbs, written(reader));
    }

    /**
     * The 100-byte buffer makes Bouncy Castle emit the ciphertext in many small pieces, which the
     * chunked decoder must join.
     */
    @Test
    void envelopedContentIsDecodedInSmallPieces() throws Exception {
        byte[] data = new byte[3000];
        // A fixed seed keeps the data the same on every run.
        new java.util.Random(7).nextBytes(data);
        CMSEnvelopedDataStreamGenerator generator = new CMSEnvelopedDataStreamGenerator();
        generator.setBufferSize(100);
        // One key-encryption-key recipient is enough for the generator to produce output. The test
        // never decrypts.
        generator.addRecipientInfoGenerator(new JceKEKRecipientInfoGenerator(new byte[] {1}, new SecretKeySpec(new byte[16], "AES")).setProvider(BC));
        ByteArrayOutputStream cms = new ByteArrayOutputStream();
        try (OutputStream out = generator.open(cms, new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES128_CBC).setProvider(BC).build())) {
            out.write(data);
        }
        byte[] bytes = cms.toByteArray();
        // The ciphertext as Bouncy Castle parses it, with all pieces joined.
        byte[] expected = EnvelopedData.getInstance(ContentInfo.getInstance(ASN1Primitive.fromByteArray(bytes)).getContent())
                .getEncryptedContentInfo().getEncryptedContent().getOctets();

        // ContentInfo, [0], EnvelopedData (version, recipientInfos), EncryptedContentInfo (type, algorithm), then [0] content.
        Asn1Reader in = new Asn1Reader(bytes, 0);
        in.enter(0x30);
        in.readElement();
        in.enter(0xa0);
        in.enter(0x30);
        // Skips the version and the recipientInfos whole.
        in.readElement();
        in.readElement();
        in.enter(0x30);
        // Skips the content type and the content encryption algorithm.
        in.readElement();
        in.readElement();
        // start and end bound the [0] encrypted content element.
        int start = in.getPosition();
        in.readElement();
        int end = in.getPosition();

        // Runs once with a sink that receives the decoded octets and once with the decoder keeping
        // them itself.
        for (boolean toSink : new boolean[] {true, false}) {
            ByteArrayOutputStream sunk = new ByteArrayOutputStream();
            Asn1ChunkedDecoder decoder = toSink ? new Asn1ChunkedDecoder(sunk::write) : new Asn1ChunkedDecoder();
            int at = start, reached = 0;
            // Each call gets a new copy of at most 7 bytes, so the decoder must carry part-read
            // headers and lengths from call to call. Its return is the count consumed from that
            // slice, and at plus that count is the absolute offset reached.
            for (; !decoder.finished; at += 7) reached = at + decoder.decodeFrom(Arrays.copyOfRange(bytes, at, Math.min(at + 7, bytes.length)), 0);
            assertEquals(end, reached);
            if (toSink) {
                assertArrayEquals(expected, sunk.toByteArray());
                // With a sink, nothing is kept, so writing the decoder gives an empty constructed
                // OCTET STRING: tag 0x24, length 0.
                assertArrayEquals(new byte[] {0x24, 0}, written(decoder));
            } else assertArrayEquals(expected, ASN1OctetString.getInstance(written(decoder)).getOctets());
        }
    }

    /**
     * Builds two ECDH key-agree recipients, the first without and the second with keying material,
     * and checks each field PacketRecord reads against Bouncy Castle's parse.
     */
    @Test
    void keyAgreeRecipientInfoIsRead() throws Exception {
        KeyPairGenerator ec = KeyPairGenerator.getInstance("EC");
        KeyPair sender = ec.generateKeyPair(), recipient = ec.generateKeyPair();
        CMSEnvelopedDataGenerator generator = new CMSEnvelopedDataGenerator();
        // A null ukm leaves the optional field out, so record.ukm must come back null for that
        // recipient.
        for (byte[] ukm : new byte[][] {null, {9, 8, 7}})
            generator.addRecipientInfoGenerator(new JceKeyAgreeRecipientInfoGenerator(CMSAlgorithm.ECDH_SHA256KDF, sender.getPrivate(), sender.getPublic(), CMSAlgorithm.AES128_WRAP)
                    .setUserKeyingMaterial(ukm).addRecipient(new byte[] {1}, recipient.getPublic()).setProvider(BC));
        EnvelopedData envelope = EnvelopedData.getInstance(generator.generate(new CMSProcessableByteArray(new byte[10]),
                new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES128_CBC).setProvider(BC).build()).toASN1Structure().getContent());

        for (ASN1Encodable info : envelope.getRecipientInfos()) {
            KeyAgreeRecipientInfo expected = (KeyAgreeRecipientInfo) RecipientInfo.getInstance(info).getInfo();
            PacketRecord record = new PacketRecord();
            // 0xa1 is the [1] tag that marks a KeyAgreeRecipientInfo among the RecipientInfo
            // choices, given as the tag expected at the reader's position.
            record.readFrom(new Asn1Reader(der(info), 0), 0xa1);
            assertEquals(3, record.version);
            assertArrayEquals(der(expected.getOriginator()), written(record.originator));
            assertArrayEquals(expected.getUserKeyingMaterial() == null ? null : expected.getUserKeyingMaterial().getOctets(), record.ukm);
            assertArrayEquals(der(expected.getKeyEncryptionAlgorithm()), written(record.keyEncryptionAlgorithm));
            // Each generator got one recipient, so each info holds exactly one encrypted key.
            assertEquals(1, record.recipientEncryptedKeys.size());
            assertArrayEquals(der(expected.getRecipientEncryptedKeys().getObjectAt(0)), written(record.recipientEncryptedKeys.get(0)));
        }
    }

    /**
     * 0xc0 | 0x20 | n is a private-class, constructed tag with number n. For example, 24 gives
     * 0xf8 as the first byte.
     */
    @Test
    void privateTagRecordsAreWrittenAndReadBack() {
        EntryBlock block = new EntryBlock();
        block.addEntry(new EncodedRecord("first", "zweite ä"));
        byte[] bytes = block.toByteArray();
        assertEquals(0xc0 | 0x20 | 24, bytes[0] & 0xff);
        EntryBlock blockBack = new EntryBlock();
        blockBack.readFrom(bytes);
        assertEquals("first", blockBack.getEntry().getFirstField());
        assertEquals("zweite ä", blockBack.getEntry().getSecondField());
        // A block that was never given an entry returns null.
        assertNull(new EntryBlock().getEntry());

        ObjectIdentifierNode node = new ObjectIdentifierNode();
        // A null first field must read back as null, not as an empty string.
        node.setComponent(new EncodedRecord(null, "x"), 0);
        assertEquals(0xc0 | 0x20 | 23, node.toByteArray()[0] & 0xff);
        ObjectIdentifierNode nodeBack = new ObjectIdentifierNode();
        nodeBack.readFrom(node.toByteArray());
        assertNull(nodeBack.toObjectId().getFirstField());
        assertEquals("x", nodeBack.toObjectId().getSecondField());

        FieldCodec codec = new FieldCodec();
        // The reads use other widths than the writes. The test expects -5 back as 0xFFFFFFFB
        // (4294967291) through readUInt32, 65535 through readUInt16, and 2^40 through readInt64.
        codec.writeInt64(-5);
        codec.writeInt32(65535);
        codec.writeUInt64(1L << 40);
        bytes = codec.toByteArray();
        assertEquals(0xc0 | 0x20 | 16, bytes[0] & 0xff);
        FieldCodec codecBack = new FieldCodec();
        codecBack.readFrom(bytes);
        assertEquals(0xFFFFFFFBL, codecBack.readUInt32());
        assertEquals(65535, codecBack.readUInt16());
        assertEquals(1L << 40, codecBack.readInt64());
        // With no table written, readTable gives an empty map. An empty codec reads 0.
        assertTrue(codecBack.readTable().isEmpty());
        assertEquals(0L, new FieldCodec().readUInt32());

        // Flags and a table are only read: flags 6 (bits 1 and 2), then the table {k=v} in field 2.
        Asn1Writer table = new Asn1Writer();
        table.writeString("k");
        table.writeString("v");
        Asn1Writer out = new Asn1Writer();
        // 0x82 is the context-specific primitive tag [2].
        out.writeBytes(new byte[] {6}, 2);
        out.writeBytes(table.toByteArray(), 0x82);
        out.wrap(0xc0 | 0x20 | 29);
        EncodedRecord record = new EncodedRecord();
        record.readFrom(out.toByteArray());
        assertTrue(record.hasFirstFlag() && record.hasSecondFlag());
        assertEquals("v", record.getTable().get("k"));
        // Re-encoding the record must give exactly the bytes it was read from.
        assertArrayEquals(out.toByteArray(), EncodedRecord.wrap(record).toByteArray());

        NumericColumnSettings settings = new NumericColumnSettings();
        settings.setPrecision(10);
        settings.setScale(2);
        settings.setNullable(true);
        bytes = settings.toByteArray();
        assertEquals(0xc0 | 0x20 | 19, bytes[0] & 0xff);
        NumericColumnSettings settingsBack = new NumericColumnSettings();
        settingsBack.readFrom(bytes);
        assertEquals(10, settingsBack.getPrecision());
        assertEquals(2, settingsBack.getScale());
        assertTrue(settingsBack.isNullable());
        // A new settings object is not nullable by default.
        assertFalse(new NumericColumnSettings().isNullable());
        // Flags 0x1E: bit 1 is unused, bits 2-4 are zerofill, auto-increment and primary key.
        out = new Asn1Writer();
        out.writeBytes(new byte[] {0x1e}, 2);
        out.wrap(0xc0 | 0x20 | 19);
        settingsBack.readFrom(out.toByteArray());
        assertFalse(settingsBack.isUnsigned() || settingsBack.isUniqueKey());
        assertTrue(settingsBack.isZerofill() && settingsBack.isAutoIncrement() && settingsBack.isPrimaryKey());

        StoredValue value = new StoredValue();
        // Non-ASCII text checks that characters survive the round trip. The caller supplies the
        // SEQUENCE tag 0x30 for both the write and the read.
        value.text = "naïve";
        value.bytes = new byte[] {0, 1, 2};
        out = new Asn1Writer();
        value.write(out, 0x30);
        StoredValue valueBack = new StoredValue();
        valueBack.read(new Asn1Reader(out.toByteArray(), 0), 0x30);
        assertEquals("naïve", valueBack.text);
        assertArrayEquals(value.bytes, valueBack.bytes);
    }

    @Test
    void responseIsReadWithinItsLength() throws Exception {
        // A TSTInfo: version 1, the policy OID (the optional string), the imprint, the serial number, then more.
        MessageImprint imprint = new MessageImprint(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256), new byte[32]);
        byte[] der = new TSTInfo(new ASN1ObjectIdentifier("1.2.3.4"), imprint, new ASN1Integer(300), new ASN1GeneralizedTime(new Date()), null, null, null, null, null).getEncoded();
        // header(0) parses the outer header. Its first entry is where the contents begin, and its
        // second is passed to readFrom as the bound.
        int[] sequence = new Asn1Reader(der, 0).header(0);
        Asn1Reader reader = new Asn1Reader(der, sequence[0]);
        ResponsePacket response = new ResponsePacket();
        response.readFrom(reader, sequence[1]);
        assertEquals(1, response.code);
        assertEquals("1.2.3.4", response.message);
        assertArrayEquals(imprint.getEncoded(), written(response.attributes));
        // Serial 300 is 0x012C, so the payload bytes are 1 and 44.
        assertArrayEquals(new byte[] {1, 44}, response.payload);
        // The TSTInfo still holds its time after the serial, yet nothing is left, so the read runs
        // all the way to the bound.
        assertFalse(reader.hasMore());

        // A PKCS#8 key from the JDK: version 0, no string, the algorithm, the key as an OCTET STRING.
        der = KeyPairGenerator.getInstance("EC").generateKeyPair().getPrivate().getEncoded();
        sequence = new Asn1Reader(der, 0).header(0);
        response = new ResponsePacket();
        response.readFrom(new Asn1Reader(der, sequence[0]), sequence[1]);
        assertNull(response.message);
        // The payload is the content of the key's OCTET STRING.
        assertArrayEquals(PrivateKeyInfo.getInstance(der).getPrivateKey().getOctets(), response.payload);
    }

    @Test
    void structuresAreReadAsWritten() {
        PayloadBlock payload = new PayloadBlock();
        payload.header.tag = 0x30;
        payload.header.content = new byte[] {6, 1, 42};
        payload.keyData = new byte[] {1};
        payload.extraData = new byte[] {3, 3};
        Asn1Writer out = new Asn1Writer();
        payload.writeTo(out);
        PayloadBlock payloadBack = new PayloadBlock();
        payloadBack.readFrom(new Asn1Reader(out.toByteArray(), 0));
        assertArrayEquals(payload.header.content, payloadBack.header.content);
        assertArrayEquals(payload.keyData, payloadBack.keyData);
        // valueData was never set, yet it reads back as an empty array rather than null.
        assertArrayEquals(new byte[0], payloadBack.valueData);
        assertArrayEquals(payload.extraData, payloadBack.extraData);

        Asn1Envelope envelope = new Asn1Envelope();
        envelope.value = new byte[] {2, 1, 5};
        envelope.tag1Value = new byte[] {0x31, 0};
        out = new Asn1Writer();
        // 0xa4 is the context tag [4], constructed. The same tag must be given to read the
        // envelope back.
        envelope.writeTo(out, 0xa4);
        Asn1Envelope envelopeBack = new Asn1Envelope();
        envelopeBack.readFrom(new Asn1Reader(out.toByteArray(), 0), 0xa4);
        assertArrayEquals(envelope.value, envelopeBack.value);
        // The unset tag0Value is absent from the output and stays null.
        assertNull(envelopeBack.tag0Value);
        assertArrayEquals(envelope.tag1Value, envelopeBack.tag1Value);

        // SEQUENCE { INTEGER 300, [1] 2 }: the [0] absent keeps its 0.
        HeaderInfo header = new HeaderInfo();
        // Bytes 2, 2, 1, 44 are INTEGER 300 and 0x81, 1, 2 is [1] holding 2, so length becomes 300
        // and scale becomes 2.
        header.readColumnInfo(new Asn1Reader(new byte[] {0x30, 7, 2, 2, 1, 44, (byte) 0x81, 1, 2}, 0));
        assertEquals(300, header.length);
        assertEquals(0, header.precision);
        assertEquals(2, header.scale);

        // SEQUENCE { INTEGER 1, SEQUENCE {}, SET { NULL } }, then a frame of 6 bytes: two elements and an OCTET STRING.
        PacketSection section = new PacketSection();
        // The empty inner SEQUENCE is skipped, and body keeps the SET's contents, NULL as 5, 0.
        section.read(new Asn1Reader(new byte[] {0x30, 9, 2, 1, 1, 0x30, 0, 0x31, 2, 5, 0}, 0));
        assertEquals(1, section.version);
        assertArrayEquals(new byte[] {5, 0}, section.body.content);
        FrameSection frame = new FrameSection();
        Asn1Reader in = new Asn1Reader(new byte[] {5, 0, 1, 1, 0, 4, 1, 9, 7}, 0);
        // The bound of 8 covers NULL, BOOLEAN FALSE and OCTET STRING {9}. The trailing 7 lies past
        // it and stays unread.
        frame.read(in, 8);
        assertArrayEquals(new byte[] {9}, frame.data);
        assertEquals(8, in.getPosition());
    }

    @Test
    void byteStringBuilderEditsItsBytes() throws Exception {
        ByteStringBuilder text = new ByteStringBuilder();
        text.append("-42abc");
        // asInt parses the leading -42 and stops at the letters.
        assertEquals(-42, text.asInt());
        // From "-42abc", keepRange(1, 2) keeps two bytes starting at index 1, which gives "42".
        text.keepRange(1, 2);
        assertTrue(text.equals("42"));
        // Growing with setLength fills with spaces, while the position added by setLengthPadded
        // holds 0.
        text.setLength(4);
        assertEquals("42  ", text.getString());
        text.setLengthPadded(5);
        assertArrayEquals(new byte[] {'4', '2', ' ', ' ', 0}, text.getBytes());
        text.truncate(1);
        assertEquals('4', text.charAt(0));
        // Asking past the single remaining byte returns 0.
        assertEquals(0, text.charAt(1));
        // The CR LF inside the Base64 text is skipped while decoding.
        text.setString("aGVs\r\nbG8=");
        text.decodeBase64();
        assertEquals("hello", text.toString());
        text.setString("a");
        // A lone "a" is not valid Base64, so decodeBase64 throws DriverException.
        assertThrows(DriverException.class, text::decodeBase64);
    }
}
