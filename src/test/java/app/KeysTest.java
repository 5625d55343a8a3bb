/*
 * Tests for key handling. ComponentHolder builders check their slots and build AEAD, EAX, GCM and
 * HMAC parameters, and a holder built from an int acts as a serialization registry.
 * DispatchHandler kinds and Dispatcher(0) parse keys from hand-built protobuf bytes under each
 * output-prefix type, and MAC primitives are checked against the JCE, RFC 4493 vectors and the
 * global FIPS-only flag. The static helpers build the bytes and keys that every test feeds into
 * these parsers.
 */
package app;

import static org.junit.Assert.*;
import static proto.PrefixType.*;

import aead.CtrHmacVariant;
import app.bridge.ComponentHolder;
import app.bridge.HmacParametersTag;
import app.dispatch.DispatchHandler;
import app.dispatch2.Dispatcher;
import bytes.ByteSequence;
import crypto.CryptoKey;
import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import mac.MacPrimitive;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import proto.PrefixType;
import secret.SecretData;
import serialization.ProtoKey;
import serialization.ProtoSerialization;

public class KeysTest {
    /**
     * Type URL prefix; parse and hmacKey append the type name, such as "HmacKey".
     */
    private static final String URL = "type.googleapis.com/google.crypto.tink.";

    /** Protobuf bytes: field number, then an Integer (varint) or a byte[] (length-delimited). */
    private static byte[] msg(Object... fields) {
        // Each tag, varint and length is written as one byte, so field numbers stay below 16 and
        // values and lengths below 128. For example, msg(1, 16) gives 08 10, and msg(3, key(2))
        // gives 1a 02 01 02.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < fields.length; i += 2) {
            boolean nested = fields[i + 1] instanceof byte[];
            out.write((Integer) fields[i] << 3 | (nested ? 2 : 0));
            byte[] value = nested ? (byte[]) fields[i + 1] : new byte[0];
            out.write(nested ? value.length : (Integer) fields[i + 1]);
            out.writeBytes(value);
        }
        return out.toByteArray();
    }

    private static byte[] key(int size) {
        // Bytes run 1, 2, ..., size, so parsed secrets can be compared exactly with key(n) of the
        // same size.
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) b[i] = (byte) (i + 1);
        return b;
    }

    private static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }

    private static byte[] plus(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private static String error(ThrowingRunnable r) {
        // Fails the test unless a GeneralSecurityException is thrown, and returns its message for
        // string checks.
        return assertThrows(GeneralSecurityException.class, r).getMessage();
    }

    private static CryptoKey parse(int kind, Object type, byte[] value, PrefixType prefix, Integer id)
            throws GeneralSecurityException {
        // The kind picks which parser DispatchHandler uses. The bytes are copied into a
        // ByteSequence before wrapping, so later changes to the array do not reach the key.
        return new DispatchHandler(kind).parseParameters(
                new ProtoSerialization(URL + type, ByteSequence.copyOf(value), prefix, id));
    }

    private static hmac.HmacKeySpec hmacKey(String type, byte[] value, PrefixType prefix, Integer id)
            throws GeneralSecurityException {
        // HMAC keys go through Dispatcher(0).parseKey with a ProtoKey rather than through a
        // DispatchHandler kind.
        return (hmac.HmacKeySpec) new Dispatcher(0).parseKey(new ProtoKey(URL + type, ByteSequence.copyOf(value), prefix, id));
    }

    private static ComponentHolder ctrHmac(CtrHmacVariant variant, int aesSize, int hmacSize, Integer id) {
        ComponentHolder builder = new ComponentHolder();
        // The tests show the first two sizes are the expected AES and HMAC key lengths, 16 and 32:
        // a 32-byte AES secret or a 16-byte HMAC secret is rejected.
        builder.primary = new aead.CtrHmacParams(16, 32, 16, o8.HashType.SHA256, variant);
        builder.secondary = new SecretData(ByteSequence.copyOf(key(aesSize)), 10);
        builder.tertiary = new SecretData(ByteSequence.copyOf(key(hmacSize)), 10);
        // The quaternary slot holds the ID requirement, and null means no ID.
        builder.quaternary = id;
        return builder;
    }

    @Test
    public void buildsAesCtrHmacKeyFromAKind12Holder() throws Exception {
        ComponentHolder builder = ctrHmac(CtrHmacVariant.TINK, 16, 32, 0x01020304);
        aead.CtrHmacKey key = builder.buildAesCtrHmacKey();
        assertSame(builder.primary, key.parameters);
        assertSame(builder.secondary, key.secret);
        assertSame(builder.tertiary, key.hmacSecret);
        assertEquals(0x01020304, (int) key.idRequirement);
        // A TINK variant prefix is 01 followed by the ID in big-endian order: 0x01020304 gives 01
        // 01 02 03 04.
        assertArrayEquals(hex("0101020304"), key.outputPrefix.toByteArray());
    }

    @Test
    public void holderBuildersCheckEachSlot() throws Exception {
        // NO_PREFIX rejects an ID and TINK requires one, before any size checks run.
        assertTrue(error(ctrHmac(CtrHmacVariant.NO_PREFIX, 16, 32, 1)::buildAesCtrHmacKey).contains("with ID"));
        assertTrue(error(ctrHmac(CtrHmacVariant.TINK, 16, 32, null)::buildAesCtrHmacKey).contains("without ID"));
        assertEquals("AES key size mismatch", error(ctrHmac(CtrHmacVariant.TINK, 32, 32, 1)::buildAesCtrHmacKey));
        assertEquals("HMAC key size mismatch", error(ctrHmac(CtrHmacVariant.TINK, 16, 16, 1)::buildAesCtrHmacKey));
        assertEquals("Cannot build without parameters", error(new ComponentHolder()::buildAesCtrHmacKey));

        // Which constructor overload is chosen, via the cast type, sets which builder the holder
        // acts as; here it is EAX.
        ComponentHolder eax = new ComponentHolder((Object) null);
        assertEquals("Key size is not set", error(eax::buildEaxParameters));
        eax.primary = 32;
        eax.secondary = 16;
        // The error moves on to the tag size once the key size is set, so the primary slot is the
        // key size and the tertiary slot the tag size.
        assertEquals("Tag size is not set", error(eax::buildEaxParameters));
        eax.tertiary = 16;
        // With no variant given, the parameters default to NO_PREFIX.
        assertSame(aead.EaxVariant.NO_PREFIX, eax.buildEaxParameters().variant);
        ComponentHolder gcm = new ComponentHolder((n.GcmBuilderTag) null);
        gcm.primary = 16;
        assertEquals("IV size is not set", error(gcm::buildGcmParameters));
        gcm.secondary = 12;
        gcm.tertiary = 16;
        assertEquals(12, gcm.buildGcmParameters().ivSize);

        // The HMAC holder uses primary for key size, secondary for tag size and tertiary for the
        // hash type.
        ComponentHolder hmacBuilder = new ComponentHolder((HmacParametersTag) null);
        hmacBuilder.primary = 15;
        hmacBuilder.secondary = 9;
        assertEquals("hash type is not set", error(hmacBuilder::buildHmacParameters));
        hmacBuilder.tertiary = o8.HashType.SHA1;
        // Key size 15 fails, and at 16 the check moves on to the tag size of 9, which is below the
        // 10-byte minimum.
        assertTrue(error(hmacBuilder::buildHmacParameters).startsWith("Invalid key size in bytes 15"));
        hmacBuilder.primary = 16;
        assertTrue(error(hmacBuilder::buildHmacParameters).endsWith("must be at least 10 bytes"));
        o8.HashType[] hashes = {o8.HashType.SHA1, o8.HashType.SHA224, o8.HashType.SHA256, o8.HashType.SHA384, o8.HashType.SHA512};
        int[] lengths = {20, 28, 32, 48, 64};
        // A tag size equal to the digest length (20, 28, 32, 48 or 64) is accepted, and one byte
        // more is rejected with a message naming that limit and hash.
        for (int i = 0; i < 5; i++) {
            hmacBuilder.tertiary = hashes[i];
            hmacBuilder.secondary = lengths[i];
            assertSame(o8.HmacVariant.NO_PREFIX, hmacBuilder.buildHmacParameters().variant);
            hmacBuilder.secondary = lengths[i] + 1;
            assertTrue(error(hmacBuilder::buildHmacParameters).endsWith(lengths[i] + " bytes for " + hashes[i]));
        }
    }

    @Test
    public void keyFormatRegistryKeepsTheFirstEntryPerIdentifier() throws Exception {
        ComponentHolder registry = new ComponentHolder(15);
        n8.ParserRegistration parser = new n8.ParserRegistration("p", ProtoKey.class);
        // Registering the same object twice is accepted; a new, separate object under the same
        // identifier is rejected.
        registry.registerParser(parser);
        registry.registerParser(parser);
        assertTrue(error(() -> registry.registerParser(new n8.ParserRegistration("p", ProtoKey.class))).startsWith("Attempt to register non-equal parser"));
        // A copy keeps the registry's entries; registering through it leaves the source's maps alone.
        n8.SerializationRegistry source = new n8.SerializationRegistry(new HashMap(), (Map) registry.secondary, new HashMap(), new HashMap());
        ComponentHolder copy = new ComponentHolder(source);
        copy.registerParser(new n8.ParserRegistration("q", ProtoKey.class));
        copy.registerSerializer(new n8.SerializerRegistration(CryptoKey.class, ProtoKey.class));
        copy.registerLiteSerializer(new n8.LiteSerializerRegistration(CryptoKey.class, ProtoKey.class));
        copy.registerLiteParser(new n8.LiteParserRegistration("p", ProtoKey.class));
        // Each of these fresh objects clashes with an entry the copy already holds, either the "p"
        // it took from the source or one registered just above.
        error(() -> copy.registerParser(new n8.ParserRegistration("p", ProtoKey.class)));
        error(() -> copy.registerSerializer(new n8.SerializerRegistration(CryptoKey.class, ProtoKey.class)));
        error(() -> copy.registerLiteSerializer(new n8.LiteSerializerRegistration(CryptoKey.class, ProtoKey.class)));
        error(() -> copy.registerLiteParser(new n8.LiteParserRegistration("p", ProtoKey.class)));
        // The copy's new registrations never reached the source, which still has one parser and
        // empty serializer and lite-parser maps.
        assertEquals(1, source.parsers.size());
        assertTrue(source.serializers.isEmpty() && source.liteParsers.isEmpty());
    }

    /** Kind, type, key message, key size, a suffix giving a 20-byte key (the last field value wins). */
    private static final Object[][] KEYS = {
        {0, "AesCtrHmacAeadKey", msg(2, msg(3, key(16)), 3, msg(2, msg(1, 3, 2, 16), 3, key(32))), 16, msg(2, msg(3, key(20)))},
        {4, "AesEaxKey", msg(2, msg(1, 16), 3, key(32)), 32, msg(3, key(20))},
        {8, "AesGcmKey", msg(3, key(16)), 16, msg(3, key(20))},
        {12, "AesGcmSivKey", msg(3, key(32)), 32, msg(3, key(20))},
        {16, "ChaCha20Poly1305Key", msg(2, key(32)), 32, msg(2, key(20))},
        {20, "XChaCha20Poly1305Key", msg(3, key(32)), 32, msg(3, key(20))},
        {24, "AesSivKey", msg(2, key(64)), 64, msg(2, key(20))},
        {99, "AesCmacKey", msg(2, key(32), 3, msg(1, 16)), 32, msg(2, key(20))},
    };

    /**
     * An HMAC key message: parameters with hash field 3 (SHA256, as asserted later) and tag size
     * 16, then a 32-byte key.
     */
    private static final byte[] HMAC = msg(2, msg(1, 3, 2, 16), 3, key(32));

    @Test
    public void parsesEachKeyTypeFromItsProtoBytes() throws Exception {
        for (Object[] k : KEYS) {
            for (PrefixType type : new PrefixType[] {TINK, LEGACY, RAW, CRUNCHY}) {
                // RAW keys carry no ID; the other prefix types carry 0x0a0b0c0d.
                Integer id = type == RAW ? null : 0x0a0b0c0d;
                CryptoKey key = parse((int) k[0], k[1], (byte[]) k[2], type, id);
                // AES-CTR-HMAC parameters report the AES key size separately; the other types use
                // the shared keySize.
                assertEquals((int) k[3], key.parameters instanceof g8.AesCtrHmacParams ? ((g8.AesCtrHmacParams) key.parameters).aesKeySize
                        : ((params.Parameters) key.parameters).keySize);
                assertArrayEquals(key((int) k[3]), ((ByteSequence) key.secret.value).toByteArray());
                assertEquals(id, key.idRequirement);
                // TINK prefixes with 01 and LEGACY and CRUNCHY with 00, each followed by the ID;
                // RAW has an empty prefix.
                assertArrayEquals(hex(type == RAW ? "" : (type == TINK ? "01" : "00") + "0a0b0c0d"), key.outputPrefix.toByteArray());
            }
        }
        aead.CtrHmacKey ctr = (aead.CtrHmacKey) parse(0, KEYS[0][1], (byte[]) KEYS[0][2], RAW, null);
        assertArrayEquals(key(32), ((ByteSequence) ctr.hmacSecret.value).toByteArray());
        assertSame(o8.HashType.SHA256, ((aead.CtrHmacParams) ctr.parameters).hashType);

        // HMAC keys: sizes, hash and secret are confirmed by the MAC they compute (last test).
        hmac.HmacKeySpec hmacKey = hmacKey("HmacKey", HMAC, LEGACY, 5);
        // A LEGACY key parses to the CRUNCHY variant, with prefix 00 followed by ID 5.
        assertSame(o8.HmacVariant.CRUNCHY, ((hmac.HmacSettings) hmacKey.parameters).variant);
        assertArrayEquals(hex("0000000005"), hmacKey.outputPrefix.toByteArray());
    }

    @Test
    public void parsersRejectWrongUrlVersionPrefixSizesAndBytes() throws Exception {
        for (Object[] k : KEYS) {
            int kind = (int) k[0];
            byte[] bytes = (byte[]) k[2];
            // A type URL that doesn't match the parser throws IllegalArgumentException, not
            // GeneralSecurityException.
            assertThrows(IllegalArgumentException.class, () -> parse(kind, "HmacKey", bytes, RAW, null));
            // Appending field 1 with value 1 sets the version to 1, which is rejected.
            assertEquals("Only version 0 keys are accepted", error(() -> parse(kind, k[1], plus(bytes, msg(1, 1)), RAW, null)));
            assertEquals("Unable to parse OutputPrefixType: 0", error(() -> parse(kind, k[1], bytes, UNKNOWN_PREFIX, 1)));
            // Protobuf takes the last value of a repeated field, so the suffix replaces the key
            // with a 20-byte one that the parser must reject.
            error(() -> parse(kind, k[1], plus(bytes, (byte[]) k[4]), RAW, null));
            // Cutting off the last byte leaves an incomplete field, so parsing fails with a
            // per-type message.
            assertEquals("Parsing " + (kind == 4 ? "AesEaxcKey" : k[1]) + " failed",
                    error(() -> parse(kind, k[1], Arrays.copyOf(bytes, bytes.length - 1), RAW, null)));
        }
        // Field 1 of the EAX parameters is checked as the IV size, and 8 is refused.
        assertTrue(error(() -> parse(4, "AesEaxKey", msg(2, msg(1, 8), 3, key(32)), RAW, null)).startsWith("Invalid IV size in bytes 8"));
        assertEquals("Parsing AesCmacKey failed", error(() -> parse(99, "AesCmacKey", msg(2, key(16), 3, msg(1, 17)), RAW, null)));

        assertThrows(IllegalArgumentException.class, () -> hmacKey("AesCmacKey", HMAC, RAW, null));
        error(() -> hmacKey("HmacKey", plus(HMAC, msg(1, 1)), RAW, null));
        // The parameters lack field 1, so the hash type reads as 0, which is invalid.
        assertEquals("Unable to parse HashType: 0", error(() -> hmacKey("HmacKey", msg(2, msg(2, 16), 3, key(32)), RAW, null)));
        error(() -> hmacKey("HmacKey", HMAC, UNKNOWN_PREFIX, 1));
        // The HMAC message is 42 bytes, so 30 bytes end partway through the key field.
        assertEquals("Parsing HmacKey failed", error(() -> hmacKey("HmacKey", Arrays.copyOf(HMAC, 30), RAW, null)));
    }

    @Test
    public void macPrimitivesComputeWithTheirKeyUnlessFipsOnly() throws Exception {
        String[] hashes = {"SHA1", "SHA384", "SHA256", "SHA512", "SHA224"};
        byte[] data = "message".getBytes();
        // h walks hash values 1 to 5, matched to JCE names by the hashes array, with a 10-byte tag
        // and TINK ID 5.
        for (int h = 1; h <= 5; h++) {
            hmac.HmacKeySpec key = hmacKey("HmacKey", msg(2, msg(1, h, 2, 10), 3, key(32)), TINK, 5);
            Mac jce = Mac.getInstance("Hmac" + hashes[h - 1]);
            jce.init(new SecretKeySpec(key(32), "Hmac" + hashes[h - 1]));
            // Expected output is the TINK prefix 01 00000005 followed by the first 10 bytes of the
            // JCE HMAC over the same 32-byte key.
            byte[] expected = plus(hex("0100000005"), Arrays.copyOf(jce.doFinal(data), 10));
            MacPrimitive primitive = (MacPrimitive) new Dispatcher(0).validate(key);
            assertArrayEquals(expected, primitive.computeMac(data));
        }
        // RFC 4493, section 4: AES-128 key, messages of 0, 16 and 40 bytes.
        CryptoKey cmacKey = parse(99, "AesCmacKey", msg(2, hex("2b7e151628aed2a6abf7158809cf4f3c"), 3, msg(1, 16)), RAW, null);
        MacPrimitive cmac = (MacPrimitive) new DispatchHandler(99).createCmacPrimitive(cmacKey);
        String m = "6bc1bee22e409f96e93d7e117393172aae2d8a571e03ac9c9eb76fac45af8e5130c81c46a35ce411";
        assertArrayEquals(hex("bb1d6929e95937287fa37d129b756746"), cmac.computeMac(new byte[0]));
        assertArrayEquals(hex("070a16b46b4d4144f79bdd9dd04a287c"), cmac.computeMac(hex(m.substring(0, 32))));
        assertArrayEquals(hex("dfa66747de9ae63030ca32611497c827"), cmac.computeMac(hex(m)));

        hmac.HmacKeySpec hmacKey = hmacKey("HmacKey", HMAC, RAW, null);
        // The flag is static and shared, so the finally block resets it and later tests are not
        // affected.
        channel.reply.FipsCompatibility.fipsOnly = true;
        try {
            assertTrue(error(() -> new Dispatcher(0).validate(hmacKey)).startsWith("Can not use HMAC in FIPS-mode"));
            assertEquals("Can not use AES-CMAC in FIPS-mode.", error(() -> new DispatchHandler(99).createCmacPrimitive(cmacKey)));
        } finally {
            channel.reply.FipsCompatibility.fipsOnly = false;
        }
    }
}
