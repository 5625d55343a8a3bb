/*
 * Pairs the AesEaxKey type URL with the ProtoSerialization class in one shared binding constant.
 */
package aead;

import serialization.ProtoSerialization;
import serialization.SerializationBinding;

public final class EaxSerialization {
    public static final SerializationBinding BINDING = new SerializationBinding(
            "type.googleapis.com/google.crypto.tink.AesEaxKey", ProtoSerialization.class);
}
