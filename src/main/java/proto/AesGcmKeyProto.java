/*
 * Reads an AES-GCM key message: version from field 1, key value from field 3. Absent fields read
 * as 0 or empty.
 */
package proto;

import bytes.ByteSequence;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

public final class AesGcmKeyProto extends KeyMessage {
    private AesGcmKeyProto(ByteSequence data) throws InvalidProtocolBufferException {
        super(data, 3);
    }

    public static AesGcmKeyProto parseFrom(ByteSequence data, ExtensionRegistryLite registry)
            throws InvalidProtocolBufferException {
        return new AesGcmKeyProto(data);
    }
}
