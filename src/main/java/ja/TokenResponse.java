package ja;

/**
 * The result of a token request: the token.
 */
public final class TokenResponse {
    public final String token;

    public TokenResponse(String token) {
        this.token = token;
    }
}
