/*
 * Pairs the ChaCha20Poly1305Key type URL with the ProtoSerialization class in one shared binding
 * constant.
 */
package aead;

import serialization.ProtoSerialization;
import serialization.SerializationBinding;

public final class ChaChaSerialization {
    public static final SerializationBinding BINDING = new SerializationBinding(
            "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key", ProtoSerialization.class);
}
