/*
 * Reads an AES-SIV key message: version from field 1, key value from field 2. Absent fields read
 * as 0 or empty.
 */
package proto;

import bytes.ByteSequence;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

public final class AesSivKeyProto extends KeyMessage {
    private AesSivKeyProto(ByteSequence data) throws InvalidProtocolBufferException {
        super(data, 2);
    }

    public static AesSivKeyProto parseFrom(ByteSequence data, ExtensionRegistryLite registry)
            throws InvalidProtocolBufferException {
        return new AesSivKeyProto(data);
    }
}
