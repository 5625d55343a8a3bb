package g8;

/**
 * AES-CTR-HMAC parameters as the key builder reads them: AES key size b, HMAC key size c and
 * variant e.
 */
public class l_2 {
    public final int b;
    public final int c;
    public final k_2 e;

    public l_2(int b, int c, k_2 e) {
        this.b = b;
        this.c = c;
        this.e = e;
    }
}
