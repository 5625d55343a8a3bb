package n8;

import java.util.AbstractMap;

public final class s_2 extends AbstractMap.SimpleImmutableEntry<Object, Object> {
    public s_2(Object serializationClass, Object objectIdentifier) {
        super(serializationClass, objectIdentifier);
    }
}
