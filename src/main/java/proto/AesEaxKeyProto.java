/*
 * Reads an AES-EAX key message with the version in field 1 and the key value in field 3. Params
 * come from field 2 as a nested message whose field 1 is the IV size. Nested params are parsed
 * eagerly, so malformed bytes fail parseFrom.
 */
package proto;

import bytes.ByteSequence;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

public final class AesEaxKeyProto extends KeyMessage {
    private final Params params;

    private AesEaxKeyProto(ByteSequence data) throws InvalidProtocolBufferException {
        super(data, 3);
        // An absent field 2 gives empty bytes, so the IV size then reads as 0.
        params = new Params(bytesField(2));
    }

    public static AesEaxKeyProto parseFrom(ByteSequence data, ExtensionRegistryLite registry)
            throws InvalidProtocolBufferException {
        return new AesEaxKeyProto(data);
    }

    public Params getParams() {
        return params;
    }

    public static final class Params extends Message {
        Params(ByteSequence data) throws InvalidProtocolBufferException {
            super(data);
        }

        public int getIvSize() {
            return intField(1);
        }
    }
}
