/*
 * The single no-prefix GCM variant, an alias of aead.GcmVariant's.
 */
package g8;

public interface AesGcmVariant {
    AesGcmVariant NO_PREFIX = aead.GcmVariant.NO_PREFIX;
}
