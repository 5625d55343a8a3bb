/*
 * Pairs a key class with a serialization class as one immutable serializer registration.
 */
package n8;

public class SerializerRegistration {
    public final Object keyClass;
    public final Object serializationClass;

    public SerializerRegistration(Object keyClass, Object serializationClass) {
        this.keyClass = keyClass;
        this.serializationClass = serializationClass;
    }
}
