/*
 * Names three AES-CTR-HMAC variants as aliases of the matching aead.CtrHmacVariant constants.
 */
package g8;

public interface AesCtrHmacVariant {
    AesCtrHmacVariant TINK = aead.CtrHmacVariant.TINK;
    AesCtrHmacVariant CRUNCHY = aead.CtrHmacVariant.CRUNCHY;
    AesCtrHmacVariant NO_PREFIX = aead.CtrHmacVariant.NO_PREFIX;
}
