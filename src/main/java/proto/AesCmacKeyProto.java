/*
 * Reads an AES-CMAC key message with the version in field 1 and the key value in field 2. Params
 * come from field 3 as a nested message whose field 1 is the tag size. Params are parsed in the
 * constructor, so malformed nested bytes make parseFrom throw InvalidProtocolBufferException.
 */
package proto;

import bytes.ByteSequence;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

public final class AesCmacKeyProto extends KeyMessage {
    private final Params params;

    private AesCmacKeyProto(ByteSequence data) throws InvalidProtocolBufferException {
        super(data, 2);
        // An absent field 3 gives empty bytes, so Params then reads a tag size of 0.
        params = new Params(bytesField(3));
    }

    public static AesCmacKeyProto parseFrom(ByteSequence data, ExtensionRegistryLite registry)
            throws InvalidProtocolBufferException {
        return new AesCmacKeyProto(data);
    }

    public Params getParams() {
        return params;
    }

    public static final class Params extends Message {
        Params(ByteSequence data) throws InvalidProtocolBufferException {
            super(data);
        }

        public int getTagSize() {
            return intField(1);
        }
    }
}
