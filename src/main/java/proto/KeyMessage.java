package proto;

import bytes.ByteSequence;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

/**
 * A key message: the version in field 1, the key value in the field its type gives.
 */
public class KeyMessage extends Message {
    private final int keyValueField;

    protected KeyMessage(ByteSequence data, int keyValueField) throws InvalidProtocolBufferException {
        super(data);
        this.keyValueField = keyValueField;
    }

    public int getVersion() {
        return intField(1);
    }

    public ByteSequence getKeyValue() {
        return bytesField(keyValueField);
    }
}
