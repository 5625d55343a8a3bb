package serialization;

/**
 * One serialized key: its type URL, its key message bytes, its output prefix type and its id
 * (null for RAW).
 */
public final class ProtoSerialization implements Serialization {
    public final String typeUrl;
    public final bytes.ByteSequence value;
    public final proto.PrefixType prefixType;
    public final Integer idRequirement;

    public ProtoSerialization(String typeUrl, bytes.ByteSequence value, proto.PrefixType prefixType,
            Integer idRequirement) {
        this.typeUrl = typeUrl;
        this.value = value;
        this.prefixType = prefixType;
        this.idRequirement = idRequirement;
    }
}
