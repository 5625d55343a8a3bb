/*
 * Reads an AES-CTR-HMAC key message: the version in field 1, an AES-CTR key in field 2 and an HMAC
 * key in field 3. Both nested messages are parsed in the constructor, so a malformed one fails
 * parseFrom. The HMAC key is read through HmacKeyProto with the empty extension registry.
 */
package proto;

import bytes.ByteSequence;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

public final class AesCtrHmacKeyProto extends Message {
    private final AesCtrKey aesCtrKey;
    private final protos.HmacKeyProto hmacKey;

    private AesCtrHmacKeyProto(ByteSequence data) throws InvalidProtocolBufferException {
        super(data);
        // The AES-CTR part is itself a key message, reading its own version from field 1 and its
        // key value from field 3.
        aesCtrKey = new AesCtrKey(bytesField(2));
        // An absent field 3 parses from empty bytes into an HMAC key whose fields all read as 0 or
        // empty.
        hmacKey = protos.HmacKeyProto.parseFrom(bytesField(3), ExtensionRegistryLite.getEmptyRegistry());
    }

    public static AesCtrHmacKeyProto parseFrom(ByteSequence data, ExtensionRegistryLite registry)
            throws InvalidProtocolBufferException {
        return new AesCtrHmacKeyProto(data);
    }

    public int getVersion() {
        return intField(1);
    }

    public AesCtrKey getAesCtrKey() {
        return aesCtrKey;
    }

    public protos.HmacKeyProto getHmacKey() {
        return hmacKey;
    }

    public static final class AesCtrKey extends KeyMessage {
        AesCtrKey(ByteSequence data) throws InvalidProtocolBufferException {
            super(data, 3);
        }
    }
}
