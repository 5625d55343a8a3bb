/*
 * A parser entry for the key-format registry that adds nothing to SerializationBinding.
 */
package serialization;

public final class KeyFormat extends SerializationBinding {
    public KeyFormat(String typeUrl, Class<?> serializationClass) {
        super(typeUrl, serializationClass);
    }
}
