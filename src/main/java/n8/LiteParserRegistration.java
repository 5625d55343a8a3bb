/*
 * Pairs an object identifier with a serialization class as one immutable lite parser registration.
 */
package n8;

public class LiteParserRegistration {
    public final Object objectIdentifier;
    public final Object serializationClass;

    public LiteParserRegistration(Object objectIdentifier, Object serializationClass) {
        this.objectIdentifier = objectIdentifier;
        this.serializationClass = serializationClass;
    }
}
