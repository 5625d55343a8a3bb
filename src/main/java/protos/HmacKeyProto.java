/*
 * Reads an HMAC key message with the version in field 1 and the key value in field 3. Params come
 * from field 2, a nested message whose field 1 is the hash as an int and field 2 the tag size.
 * Nested params are parsed in the constructor, so malformed bytes fail parseFrom, and absent
 * params read both values as 0.
 */
package protos;

import bytes.ByteSequence;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

public final class HmacKeyProto extends proto.KeyMessage {
    private final Params params;

    private HmacKeyProto(ByteSequence data) throws InvalidProtocolBufferException {
        super(data, 3);
        params = new Params(bytesField(2));
    }

    public static HmacKeyProto parseFrom(ByteSequence data, ExtensionRegistryLite registry)
            throws InvalidProtocolBufferException {
        return new HmacKeyProto(data);
    }

    public Params getParams() {
        return params;
    }

    public static final class Params extends proto.Message {
        Params(ByteSequence data) throws InvalidProtocolBufferException {
            super(data);
        }

        public int getHash() {
            return intField(1);
        }

        public int getTagSize() {
            return intField(2);
        }
    }
}
