/*
 * Pairs the XChaCha20Poly1305Key type URL with the ProtoSerialization class in one shared binding
 * constant.
 */
package aead;

import serialization.ProtoSerialization;
import serialization.SerializationBinding;

public final class XChaChaSerialization {
    public static final SerializationBinding BINDING = new SerializationBinding(
            "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key", ProtoSerialization.class);
}
