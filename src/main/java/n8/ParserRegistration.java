/*
 * Pairs an object identifier with a serialization class as one immutable parser registration.
 */
package n8;

public class ParserRegistration {
    public final Object objectIdentifier;
    public final Object serializationClass;

    public ParserRegistration(Object objectIdentifier, Object serializationClass) {
        this.objectIdentifier = objectIdentifier;
        this.serializationClass = serializationClass;
    }
}
