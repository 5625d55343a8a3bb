package serialization;

/**
 * A parser entry for the key-format registry: the type URL it reads and its serialization class.
 */
public class SerializationBinding extends n8.ParserRegistration {
    public SerializationBinding(String typeUrl, Class<?> serializationClass) {
        super(typeUrl, serializationClass);
    }
}
