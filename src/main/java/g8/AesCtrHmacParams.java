package g8;

/**
 * AES-CTR-HMAC parameters as the key builder reads them: AES key size b, HMAC key size c and
 * variant e.
 */
public class AesCtrHmacParams {
    public final int b;
    public final int c;
    public final AesCtrHmacVariant e;

    public AesCtrHmacParams(int b, int c, AesCtrHmacVariant e) {
        this.b = b;
        this.c = c;
        this.e = e;
    }
}
