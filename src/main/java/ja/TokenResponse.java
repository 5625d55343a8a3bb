package ja;

/**
 * The result of a token request: the token a.
 */
public final class TokenResponse {
    public final String a;

    public TokenResponse(String token) {
        this.a = token;
    }
}
