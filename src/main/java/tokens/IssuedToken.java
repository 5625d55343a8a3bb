/*
 * Exposes the string form of an issued token.
 */
package tokens;

public interface IssuedToken {
    String getToken();
}
