/*
 * A static helper that turns a Token into a Result through Result.of.
 */
package appcheck;

public final class TokenResult {
    private TokenResult() {}

    public static Result fromToken(Token token) {
        return Result.of(token);
    }
}
