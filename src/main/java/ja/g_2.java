package ja;

/**
 * The result of a token request: the token a.
 */
public final class g_2 {
    public final String a;

    public g_2(String token) {
        this.a = token;
    }
}
