package n8;

import java.util.AbstractMap;

public final class t_2 extends AbstractMap.SimpleImmutableEntry<Object, Object> {
    public t_2(Object keyClass, Object serializationClass) {
        super(keyClass, serializationClass);
    }
}
