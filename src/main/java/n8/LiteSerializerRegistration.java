/*
 * Pairs a key class with a serialization class as one immutable lite serializer registration.
 */
package n8;

public class LiteSerializerRegistration {
    public final Object keyClass;
    public final Object serializationClass;

    public LiteSerializerRegistration(Object keyClass, Object serializationClass) {
        this.keyClass = keyClass;
        this.serializationClass = serializationClass;
    }
}
