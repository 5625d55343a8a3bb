/*
 * Entry keyed by key class, valued by serialization class; equal when both parts are equal.
 */
package n8;

import java.util.AbstractMap;

public final class SerializerIndex extends AbstractMap.SimpleImmutableEntry<Object, Object> {
    public SerializerIndex(Object keyClass, Object serializationClass) {
        super(keyClass, serializationClass);
    }
}
