/*
 * Declares an empty interface, giving its implementers a type but no methods.
 */
package remote;

public interface Reader {
}
