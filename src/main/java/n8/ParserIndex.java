/*
 * Entry keyed by serialization class, valued by object identifier; equal when both parts are
 * equal.
 */
package n8;

import java.util.AbstractMap;

public final class ParserIndex extends AbstractMap.SimpleImmutableEntry<Object, Object> {
    public ParserIndex(Object serializationClass, Object objectIdentifier) {
        super(serializationClass, objectIdentifier);
    }
}
