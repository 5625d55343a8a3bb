package g8;

/**
 * AES-CTR-HMAC parameters as the key builder reads them: AES key size, HMAC key size and
 * variant.
 */
public class AesCtrHmacParams {
    public final int aesKeySize;
    public final int hmacKeySize;
    public final AesCtrHmacVariant variant;

    public AesCtrHmacParams(int aesKeySize, int hmacKeySize, AesCtrHmacVariant variant) {
        this.aesKeySize = aesKeySize;
        this.hmacKeySize = hmacKeySize;
        this.variant = variant;
    }
}
