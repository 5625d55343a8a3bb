/*
 * Holds either a token value or an error; the of factory gives a success with the token's string
 * and a null error.
 */
package appcheck;

public final class Result {
    public final String value;
    public final errors.ErrorInfo error;

    public Result(String value, errors.ErrorInfo error) {
        this.value = value;
        this.error = error;
    }

    public static Result of(tokens.IssuedToken token) {
        return new Result(token.getToken(), null);
    }
}
