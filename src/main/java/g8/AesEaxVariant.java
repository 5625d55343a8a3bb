/*
 * The single no-prefix EAX variant, an alias of aead.EaxVariant's.
 */
package g8;

public interface AesEaxVariant {
    AesEaxVariant NO_PREFIX = aead.EaxVariant.NO_PREFIX;
}
