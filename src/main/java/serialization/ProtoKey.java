/*
 * One serialized key as a SerializedKey: its type URL, key bytes, output prefix type and id, each
 * set once.
 */
package serialization;

public final class ProtoKey implements SerializedKey {
    public final String typeUrl;
    public final bytes.ByteSequence value;
    public final proto.PrefixType outputPrefix;
    /**
     * This field is boxed, so the id can be null.
     */
    public final Integer keyId;

    public ProtoKey(String typeUrl, bytes.ByteSequence value, proto.PrefixType outputPrefix, Integer keyId) {
        this.typeUrl = typeUrl;
        this.value = value;
        this.outputPrefix = outputPrefix;
        this.keyId = keyId;
    }
}
