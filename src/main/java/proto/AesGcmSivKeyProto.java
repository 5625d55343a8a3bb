/*
 * Reads an AES-GCM-SIV key message: version from field 1, key value from field 3. Absent fields
 * read as 0 or empty.
 */
package proto;

import bytes.ByteSequence;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

public final class AesGcmSivKeyProto extends KeyMessage {
    private AesGcmSivKeyProto(ByteSequence data) throws InvalidProtocolBufferException {
        super(data, 3);
    }

    public static AesGcmSivKeyProto parseFrom(ByteSequence data, ExtensionRegistryLite registry)
            throws InvalidProtocolBufferException {
        return new AesGcmSivKeyProto(data);
    }
}
