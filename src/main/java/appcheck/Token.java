/*
 * Adds nothing to tokens.IssuedToken; it gives that type a name in this package.
 */
package appcheck;

public interface Token extends tokens.IssuedToken {
}
